/*
 * Builds image-service addresses by joining a host, an optional filter path segment and the stored
 * image path. Helpers for extract_cover, blur, grayscale, rotate, brightness and contrast put
 * their argument into the filter segment unchanged. A null urlStr becomes the text "null" through
 * string templating.
 */
package com.dw.artree.common

object ImageUrlUtils {
    fun picLoadUrl(filters: String?, urlStr: String?): String {
        // With no filters, GIFs get the bare path, and everything else gets the fixed 500x0
        // segment. Any non-empty filters string replaces that choice completely and is not checked
        // for GIFs.
        return if (filters.isNullOrEmpty()) {
            if (CommonUtils.isGif(urlStr)) "http://image.studio.example/$urlStr"
            else "http://image.studio.example/500x0/$urlStr"
        } else "http://image.studio.example/$filters/$urlStr"
    }

    fun picLoadExtractCoverUrl(urlStr: String?): String {
        return "http://image.studio.example/filters:extract_cover()/$urlStr"
    }

    fun picLoadBlurUrl(blur: Int, urlStr: String?):String {
        return "http://image.studio.example/filters:blur($blur)/$urlStr"
    }

    fun picLoadGrayscaleUrl(urlStr: String?):String {
        return "http://image.studio.example/filters:grayscale()/$urlStr"
    }

    fun picLoadRotateUrl(rotate: Int, urlStr: String?):String {
        return "http://image.studio.example/filters:rotate($rotate)/$urlStr"
    }

    fun picLoadBrightnessUrl(brightness: Int, urlStr: String?):String {
        return "http://image.studio.example/filters:brightness($brightness)/$urlStr"
    }

    fun picLoadContrastUrl(contrast: Int, urlStr: String?):String {
        return "http://image.studio.example/filters:contrast($contrast)/$urlStr"
    }

    /**
     * A GIF always gets the extract_cover URL and its filters are ignored. Other images fall to
     * picLoadUrl, whose own GIF check is then false.
     */
    fun picLoadGifOrOther(filters: String?, urlStr: String?):String {
        return if (CommonUtils.isGif(urlStr)) picLoadExtractCoverUrl(urlStr)
        else picLoadUrl(filters,urlStr)
    }
}
