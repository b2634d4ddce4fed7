package com.dw.artree.samecity

import com.dw.artree.TestBackend
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J40 all reviews of an exhibition. */
@RunWith(RobolectricTestRunner::class)
class ExhibitionCommentsTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsTheExhibitionsReviews() {
        val page = SameCity.open(ExhibitionCommentsActivity::class.java) { ExhibitionCommentsActivity.start(it, 30L) }
        SameCity.waitForText(page, "版画很细腻")
        SameCity.waitForText(page, "约伴的人")
    }
}
