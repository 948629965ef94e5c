/*
 * String helpers for text from outside sources: stripping backslashes, turning HTML into plain
 * text, normalising missing values to an empty string, and checking email format with the
 * platform's email pattern.
 */
package com.evvidex.app.utils;

import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * <p/>
 * Utils. For strings.
 */
public final class Text {

    private Text() {
        //no instance
    }

    /**
     * Removes every backslash character, not only escape sequences; a null argument throws.
     */
    public static final String cleanBackSlash(final String text) {
        return text.replace("\\","");
    }

    /**
     * Null and empty input give "" instead of going to the HTML parser; tags are dropped and
     * entities are decoded.
     */
    public static final String cleanHtml(final String text) {
        if (!TextUtils.isEmpty(text)) {
            return Html.fromHtml(text).toString();
        } else {
            return "";
        }
    }

    public static String handleNull(String string) {
        // Treats the literal text "null", as well as null and "", as missing, so it is shown as
        // "".
        if ("null".equals(string) || TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }

    public static boolean isEmailValid(CharSequence email) {
        // The whole sequence must match, so text with an address inside other words fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
