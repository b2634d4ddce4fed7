/*
 * Opens TagListActiivty directly with a tag id, tag name and plate id. It checks that
 * recommendAdapter lists only post 10, that this post carries the tag, and that the screen shows
 * the tag name between # signs. The adapter wait comes first because the posts load after setup.
 */
package com.dw.artree.community.feeds

import android.content.Intent
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.personal.TagListActiivty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tag chip of a plate lists the plate's posts with that tag under "#tag#". */
@RunWith(RobolectricTestRunner::class)
class TagListTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun tagListsThePostsWithTheTag() {
        // as VideoPlatesFragment's tag strip starts it: tag id, name, plate 1
        val intent = Intent().putExtra(TagListActiivty.ARG_ID, 7L).putExtra(TagListActiivty.ARG_NAME, "水彩").putExtra(TagListActiivty.PLATE_ID, 1L)
        val act = Robolectric.buildActivity(TagListActiivty::class.java, intent).setup().get()
        assertTrue(idleUntil { act.recommendAdapter.data.isNotEmpty() })
        // Exactly one post, id 10, must come back for tag 7 in plate 1.
        assertEquals(listOf(10L), act.recommendAdapter.data.map { (it as HomeRecommend).id })
        // The tag name is read from the post itself, so the listed post must carry tag 水彩, not
        // merely sit in the plate.
        assertEquals("水彩", (act.recommendAdapter.data[0] as HomeRecommend).tag?.name)
        assertTrue(texts(act.window.decorView).contains("#水彩#"))
    }
}
