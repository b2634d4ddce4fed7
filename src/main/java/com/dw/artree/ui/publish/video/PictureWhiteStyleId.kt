/*
 * Supplies the white picture style resource id wherever a no-argument function returning Int is
 * expected.
 */
package com.dw.artree.ui.publish.video

import com.dw.artree.R

internal object PictureWhiteStyleId : () -> Int{
    override fun invoke(): Int { return R.style.picture_white_style}
}
