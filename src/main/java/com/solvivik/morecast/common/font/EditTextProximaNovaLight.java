/*
 * An editable text field that swaps whatever typeface it is asked to use for the light typeface
 * held by FontManager. It also ORs the subpixel text flag into the existing paint flags, which
 * keeps the other flags.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.common.FontManager;

public class EditTextProximaNovaLight extends AppCompatEditText {

    public EditTextProximaNovaLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // A failure while getting the light typeface is reported to Crashlytics, and the typeface
        // passed in is used instead.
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
        // The layout editor preview keeps the requested typeface and style; outside it the style
        // is dropped and the light typeface is forced.
        if (isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
