/*
 * Makes QMUITabSegment draw the selected tab in bold and every other tab at normal weight.
 */
package com.dw.artree.ui.mall.commoditydetails

import com.qmuiteam.qmui.widget.QMUITabSegment

internal class TabTypefaceProvider : QMUITabSegment.TypefaceProvider {
    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun isNormalTabBold(): Boolean {
        return false
    }
}
