/*
 * Supplies opening and closing strong and paragraph tags as constants for assembling small HTML
 * fragments in code.
 */
package com.evvidex.app.constants;

public final class HtmlTags {

    public static final String STRONG_OPEN = "<strong>";
    public static final String STRONG_CLOSE = "</strong>";
    public static final String PARAGRAPH_OPEN = "<p>";
    public static final String PARAGRAPH_CLOSE = "</p>";

    private HtmlTags() {
    }

}
