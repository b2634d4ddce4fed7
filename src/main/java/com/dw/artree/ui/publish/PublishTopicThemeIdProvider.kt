/*
 * Function object that returns the white picture-selector style resource on each call.
 */
package com.dw.artree.ui.publish

import com.dw.artree.R

object PublishTopicThemeIdProvider: () -> Int {

    override fun invoke(): Int = R.style.picture_white_style

}
