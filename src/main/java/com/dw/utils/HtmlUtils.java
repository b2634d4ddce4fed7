package com.dw.utils;

public class HtmlUtils {

    /** The text of an HTML fragment: scripts, styles and tags removed. */
    public static String delHTMLTag(String html) {
        if (html == null) return "";
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?s)<[^>]+>", "");
    }
}
