/*
 * A Button that swaps in FontManager's light typeface whenever a typeface is set on it and turns
 * on subpixel text positioning. In the layout editor preview it keeps the stock typeface.
 */
package com.solvivik.morecast.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.solvivik.morecast.common.FontManager;

public class ButtonProximaNovaLight extends Button {

	public ButtonProximaNovaLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonProximaNovaLight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setTypeface(Typeface tf) {
		// The passed typeface is ignored. If loading the light one throws, the caller's typeface
		// is applied and the exception is reported to Crashlytics instead.
		try {
			super.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
			setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		} catch (Exception e) {
			super.setTypeface(tf);
			Crashlytics.logException(e);
		}
	}

    @Override
    public void setTypeface(Typeface typeface, int style) {
        // The layout preview keeps the requested typeface and style.
        if(this.isInEditMode()) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
