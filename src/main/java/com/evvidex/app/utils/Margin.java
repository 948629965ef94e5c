package com.evvidex.app.utils;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Utility for managing element margins
 */
public final class Margin {

    private Margin() { }

    /**
     * Method that sets a view's size and margins
     * @param view View that must be modified
     * @param width Width to set
     * @param height Height to set
     * @param left Left margin to set
     * @param top Top margin to set
     * @param right Right margin to set
     * @param bottom Bottom margin to set
     */
    public static void setMargins(View view, int width, int height, int left, int top, int right, int bottom) {
        // Replaces the view's layout params, including any weight or gravity, with LinearLayout
        // params. All values are in pixels; Converter turns dp into pixels.
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(width, height);//Linear Layout Parameters
        marginParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(marginParams);
    }

    /**
     * Method that sets a view's bottom margin, with wrap content size
     * @param view View that must be modified
     * @param bottom Bottom margin to set
     */
    public static void setBottomMargin(View view, int bottom) {
        // Also resets the size to wrap content and sets the other three margins to zero.
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//Linear Layout Parameters
        marginParams.setMargins(0, 0, 0, bottom);
        view.setLayoutParams(marginParams);
    }
}
