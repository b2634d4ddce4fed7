/*
 * Builds image-service addresses by joining the base URL (HttpConstant.BASE_URL), an optional
 * filter path segment and the stored image path. Helpers for extract_cover, blur, grayscale, rotate, brightness and contrast put
 * their argument into the filter segment unchanged. A null urlStr becomes the text "null" through
 * string templating.
 */
package com.dw.artree.common

import com.dw.artree.HttpConstant

object ImageUrlUtils {
    fun picLoadUrl(filters: String?, urlStr: String?): String {
        // With no filters, GIFs get the bare path, and everything else gets the fixed 500x0
        // segment. Any non-empty filters string replaces that choice completely and is not checked
        // for GIFs.
        return if (filters.isNullOrEmpty()) {
            if (CommonUtils.isGif(urlStr)) HttpConstant.BASE_URL + "$urlStr"
            else HttpConstant.BASE_URL + "500x0/$urlStr"
        } else HttpConstant.BASE_URL + "$filters/$urlStr"
    }

    fun picLoadExtractCoverUrl(urlStr: String?): String {
        return HttpConstant.BASE_URL + "filters:extract_cover()/$urlStr"
    }

    fun picLoadBlurUrl(blur: Int, urlStr: String?):String {
        return HttpConstant.BASE_URL + "filters:blur($blur)/$urlStr"
    }

    fun picLoadGrayscaleUrl(urlStr: String?):String {
        return HttpConstant.BASE_URL + "filters:grayscale()/$urlStr"
    }

    fun picLoadRotateUrl(rotate: Int, urlStr: String?):String {
        return HttpConstant.BASE_URL + "filters:rotate($rotate)/$urlStr"
    }

    fun picLoadBrightnessUrl(brightness: Int, urlStr: String?):String {
        return HttpConstant.BASE_URL + "filters:brightness($brightness)/$urlStr"
    }

    fun picLoadContrastUrl(contrast: Int, urlStr: String?):String {
        return HttpConstant.BASE_URL + "filters:contrast($contrast)/$urlStr"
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
