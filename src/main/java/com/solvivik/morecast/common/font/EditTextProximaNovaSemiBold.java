/*
 * An editable text field that forces FontManager's semibold typeface onto itself through both
 * setTypeface overloads. The typeface a caller passes in is used only when that lookup fails or in
 * the layout editor preview.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.common.FontManager;

public class EditTextProximaNovaSemiBold extends AppCompatEditText {

    public EditTextProximaNovaSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The semibold typeface is applied first and the subpixel flag is added to the current
        // flags; if either step throws, the given typeface is set and the exception is recorded.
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
        // Preview mode honours the requested typeface and style, while on a device the style is
        // discarded.
        if (isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getSemiboldTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
