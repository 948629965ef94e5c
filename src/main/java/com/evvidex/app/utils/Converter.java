/*
 * Scales dp to pixels by display density, truncating: 10 dp at density 1.5 gives 15.
 */
package com.evvidex.app.utils;

import android.content.Context;

public final class Converter {

    private Converter() { }

    public static int convertDpsToPixels(Context context, int dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale);
    }
}
