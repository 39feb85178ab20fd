package com.solvivik.morecast.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Proxima Nova faces the graphs and the drawn texts use, as loaded by {@link FontManager}.
 */
public class FontHelper {

    protected static FontHelper instance;

    public final Typeface pnLight;
    public final Typeface pnRegular;
    public final Typeface pnSemibold;

    public static synchronized FontHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FontHelper(FontManager.getInstance(context));
        }
        return instance;
    }

    private FontHelper(FontManager fontManager) {
        pnLight = fontManager.getLightTypeface();
        pnRegular = fontManager.getRegularTypeface();
        pnSemibold = fontManager.getSemiboldTypeface();
    }

    public Typeface getPnLight() {
        return pnLight;
    }

    public Typeface getPnRegular() {
        return pnRegular;
    }

    public Typeface getPnSemibold() {
        return pnSemibold;
    }
}
