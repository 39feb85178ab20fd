/*
 * Loads five weights of one typeface family from the app's assets and hands them out through
 * getters. getInstance keeps one shared instance, created on first use.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    protected static FontManager instance;

    private Typeface thinTypeface;
    private Typeface lightTypeface;
    private Typeface semiboldTypeface;
    private Typeface regularTypeface;
    private Typeface regularItalicTypeface;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new FontManager(context);
        return instance;
    }

    /**
     * All five assets load eagerly here. The context is used only to reach the asset manager and
     * is not kept.
     */
    public FontManager(Context context) {
        thinTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaThin.otf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaLight.otf");
        semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaSemibold.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.otf");
        regularItalicTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegularItalic.otf");
    }

    public Typeface getLightTypeface() {
        return lightTypeface;
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public Typeface getSemiboldTypeface() {
        return semiboldTypeface;
    }

    public Typeface getThinTypeface() {
        return thinTypeface;
    }

    public Typeface getRegularItalicTypeface() {
        return regularItalicTypeface;
    }

}
