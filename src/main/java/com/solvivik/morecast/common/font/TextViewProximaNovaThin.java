/*
 * A text view that substitutes FontManager's thin typeface for any requested typeface and adds
 * subpixel text positioning to its paint flags. The requested typeface survives only as a fallback
 * or in the layout editor preview.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.common.FontManager;

public class TextViewProximaNovaThin extends AppCompatTextView {

    public TextViewProximaNovaThin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // If the thin typeface cannot be obtained, the passed typeface is set and the exception is
        // recorded in Crashlytics.
        try {
            super.setTypeface(FontManager.getInstance(getContext()).getThinTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception ex) {
            super.setTypeface(typeface);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        // The preview branch applies the requested typeface and style unchanged; otherwise the
        // style is discarded and the thin typeface is applied.
        if (isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getThinTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
