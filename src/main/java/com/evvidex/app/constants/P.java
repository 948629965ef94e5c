/*
 * Holds the display_width key as one shared constant.
 */
package com.evvidex.app.constants;

public final class P {

    public static final String DISPLAY_WIDTH = "display_width";

    private P() {
    }

}
