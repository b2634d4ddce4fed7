package com.dw.artree.ui.found.landmarkdetail

import com.dw.artree.R

/**
 * picture selector white theme provider
 */
internal object PictureWhiteThemeProvider : () -> Int {
    /**
     * Supplies the white picture-selector style resource id each time it is invoked.
     */
    override fun invoke(): Int = R.style.picture_white_style
}
