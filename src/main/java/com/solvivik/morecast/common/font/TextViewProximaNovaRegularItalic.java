/*
 * A TextView that replaces any typeface set on it with FontManager's regular italic typeface and
 * adds subpixel text positioning. It keeps the requested typeface only in the layout editor
 * preview.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.solvivik.morecast.common.FontManager;

public class TextViewProximaNovaRegularItalic extends TextView {
    public TextViewProximaNovaRegularItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewProximaNovaRegularItalic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // If fetching the italic typeface fails, the caller's typeface is used and the exception
        // is logged to Crashlytics rather than thrown.
        try {
            super.setTypeface(FontManager.getInstance(getContext()).getRegularItalicTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        if(this.isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            // The style argument is discarded, so the slant comes only from the typeface itself.
            super.setTypeface(FontManager.getInstance(getContext()).getRegularItalicTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
