/*
 * Checks the full-screen picture viewer. Opened at index 1 of three pictures, its pager holds
 * three pages and starts on the second, and its counter reads one-based position over total.
 * Moving the pager to the last page changes the counter.
 */
package com.dw.artree.community

import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.ui.common.HackyViewPager
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pictures full screen, opened at the tapped one; swiping moves the counter. */
@RunWith(RobolectricTestRunner::class)
class PhotoViewTest {
    @Test
    fun opensAtTheTappedPictureAndCountsPages() {
        val photos = open(PhotoViewActivity::class.java) { PhotoViewActivity.start(it, 1, listOf("p1", "p2", "p3"), listOf(1000L, 2000L, 3000L)) }
        val pager = photos.findViewById<HackyViewPager>(R.id.photo_view_pager)
        val counter = photos.findViewById<TextView>(R.id.indicator_text_view)

        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // Index 1 is zero-based, so the counter shows position 2 of 3.
        assertEquals("2 / 3", counter.text.toString())

        pager.currentItem = 2
        assertEquals("3 / 3", counter.text.toString())
    }
}
