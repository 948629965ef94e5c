/*
 * Holds shared single-character and short string literals used as punctuation and separators, so
 * callers can build text from named pieces.
 */
package com.evvidex.app.constants;

public final class C {

    /**
     * This is a four-letter string, not a null reference, so comparisons with it need equals.
     */
    public static final String NULL = "null";
    public static final String EMPTY = "";
    public static final String COMA = ",";
    public static final String WHITESPACE = " ";
    public static final String DASH = "-";
    public static final String SLASH = "/";
    public static final String BACK_SLASH = "\\";
    public static final String DEGREE = "\u00ba";
    public static final String AMPERSAND = "&";
    public static final String PLUS = "+";
    public static final String EQUAL = "=";
    public static final String COLON = ":";
    public static final String DOLLAR = "$";
    public static final String QUESTION = "?";
    public static final String AT = "@";

    private C() {}

}
