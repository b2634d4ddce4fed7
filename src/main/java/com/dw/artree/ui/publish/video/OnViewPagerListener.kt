package com.dw.artree.ui.publish.video

/** Page events of [ViewPagerLayoutManager]: the first page laid out, a page left, a page settled on. */
interface OnViewPagerListener {
    fun onInitComplete(position: Int)
    fun onPageRelease(isNext: Boolean, position: Int)
    fun onPageSelected(position: Int, isBottom: Boolean)
}
