/*
 * A button that replaces any typeface it is given with the shared semibold typeface from
 * FontManager and turns on subpixel text positioning. Both setTypeface overloads are overridden,
 * so the requested face is used only as a fallback or in the layout editor preview.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.common.FontManager;

public class ButtonProximaNovaSemibold extends AppCompatButton {

    public ButtonProximaNovaSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // If getting the semibold typeface or setting the flag throws, the caller's typeface is
        // applied instead and the exception is sent to Crashlytics.
        try {
            super.setTypeface(FontManager.getInstance(getContext()).getSemiboldTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception ex) {
            super.setTypeface(typeface);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        // In the editor preview the requested typeface and style are applied unchanged; on a
        // device the style argument is ignored.
        if (isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getSemiboldTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

    }
}
