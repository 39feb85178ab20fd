/*
 * A text view that always tries to draw in FontManager's light typeface, no matter which typeface
 * a caller or style requests. Subpixel text positioning is added to the existing paint flags
 * whenever the light typeface is applied.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.common.FontManager;

public class TextViewProximaNovaLight extends AppCompatTextView {

    public TextViewProximaNovaLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // When the FontManager lookup throws, the exception goes to Crashlytics and the requested
        // typeface is applied so the text still renders.
        try {
            super.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception ex) {
            super.setTypeface(typeface);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        // Only the layout editor preview uses the passed typeface and style; the device path
        // ignores both.
        if (isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
