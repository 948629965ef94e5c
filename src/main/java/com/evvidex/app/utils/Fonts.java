/*
 * Applies a typeface loaded from the app's fonts asset folder to a TextView.
 */
package com.evvidex.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Fonts {

    public static final int TWENTY_SINGLES_TYPE = 0;

    private static final String FONTS_PATH = "fonts/";

    private static final String TWENTY_SINGLES = "TwentySingles.ttf";

    private Fonts() { }

    public static void setFontType(Context context, TextView textView, int fontTypeNumber) {
        // A new Typeface is created from the asset on each call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), getFontType(fontTypeNumber));
        textView.setTypeface(typeface);
    }

    private static String getFontType(int fontTypeNumber) {
        // Every number, known or not, falls through to the single font file, so an unknown value
        // still loads TwentySingles.ttf.
        switch (fontTypeNumber) {
            case TWENTY_SINGLES_TYPE:
            default:
                return FONTS_PATH + TWENTY_SINGLES;
        }
    }
}
