/*
 * Checks the official-account feed of IntelligenceListActivity, started directly with an intent
 * that carries account id 3 and its name. Each test first waits until intelligenceAdapter has
 * data, then lays out rows with Feeds.item and taps or reads views in them. It checks the rows
 * stored in the backend or the intent that was started. The last two tests change the posts table
 * (marking one post isDel and inserting a newer one) and call onRefresh. They then check that row
 * 0, whose view last showed the old post, now shows the new post's state instead of the old one.
 */
package com.dw.artree.community.feeds

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An official account's feed lists its posts under its name; a like of a topic there is stored (article rows take no like). */
@RunWith(RobolectricTestRunner::class)
class IntelligenceListTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun officialFeedListsTheAccountsPostsAndLikes() {
        // The id extra goes in as an Int, not a Long; the name extra is the text the top bar must
        // show.
        val intent = Intent().putExtra("id", 3).putExtra("name", "艺术资讯")
        val act = Robolectric.buildActivity(IntelligenceListActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { act.intelligenceAdapter.data.isNotEmpty() })
        // The account's posts come back with the higher id first, 13 then 11; each item is cast to
        // HomeRecommend to read its id.
        assertEquals(listOf(13L, 11L), act.intelligenceAdapter.data.map { (it as HomeRecommend).id })
        assertTrue(texts(act.topBar).contains("艺术资讯"))

        val list = act.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview)
        // Row 1 is the article row, whose title_tv carries the post's title.
        assertEquals("Spring salon opens", item(list, 1).findViewById<TextView>(R.id.title_tv).text.toString())
        item(list, 0).findViewById<View>(R.id.like_iv).performClick()
        // The like must be stored with targetType topic for post 13, and only afterwards must the
        // row's like count read 1.
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "topic" && it.get("targetId").asLong == 13L } })
        assertTrue(idleUntil { item(list, 0).findViewById<TextView>(R.id.like_tv).text.toString() == "1" })
    }

    /** A tap on a row author's avatar opens that author's profile. */
    @Test
    fun avatarOpensTheAuthorsProfile() {
        val intent = Intent().putExtra("id", 3).putExtra("name", "艺术资讯")
        val act = Robolectric.buildActivity(IntelligenceListActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { act.intelligenceAdapter.data.isNotEmpty() })
        val list = act.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview)
        item(list, 0).findViewById<View>(R.id.avatar_civ).performClick()
        // nextStartedActivity hands over the intent the activity last started, so it is read right
        // after the tap.
        val opened = shadowOf(act).nextStartedActivity
        assertEquals(PersonalMainActivity::class.java.name, opened?.component?.className)
        // The author's id travels under PersonalActivity.ARG_UID even though PersonalMainActivity
        // is the screen opened; a missing extra would read as 0 and fail.
        assertEquals(3L, opened.getLongExtra(PersonalActivity.ARG_UID, 0))
    }

    /** After a refresh, an exhibition review without text shows none, though its row last held another review's text. */
    @Test
    fun reviewWithoutTextShowsNoneInARecycledRow() {
        // Local helper that parses a JSON literal and inserts the object into the backend's posts
        // table.
        fun post(json: String) = backend.store.insert("posts", JsonParser().parse(json).asJsonObject)
        // Exhibition 1 gives the review posts below an exhibition to point to.
        backend.store.insert("exhibitions", JsonParser().parse("""{"id": 1, "name": "水墨展", "mainPicId": "5"}""").asJsonObject)
        post("""{"id": 20, "dtype": "evaluation", "authorId": 3, "exhibitionId": 1, "content": "Ink and mist", "pics": [], "createdDate": "2026-12-06 10:00:00"}""")
        val intent = Intent().putExtra("id", 3).putExtra("name", "艺术资讯")
        val act = Robolectric.buildActivity(IntelligenceListActivity::class.java, intent).setup().get()
        val list = act.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview)
        assertTrue(idleUntil { act.intelligenceAdapter.data.isNotEmpty() })
        assertEquals("Ink and mist", item(list, 0).findViewById<TextView>(R.id.content_tv).text.toString())

        // Marking post 20 isDel in the store is meant to drop it from the next load, so post 21
        // takes position 0 and is bound into the row view that showed the text.
        backend.store.get("posts", 20)!!.addProperty("isDel", true)
        post("""{"id": 21, "dtype": "evaluation", "authorId": 3, "exhibitionId": 1, "content": "", "pics": [], "createdDate": "2026-12-07 10:00:00"}""")
        act.onRefresh()
        // Waiting for id 21 at position 0 ensures the refreshed data has replaced the old list
        // before the row is read.
        assertTrue(idleUntil { (act.intelligenceAdapter.data[0] as HomeRecommend).id == 21L })
        val content = item(list, 0).findViewById<TextView>(R.id.content_tv)
        // Both checks are needed: a view that is hidden but still holds the old text would pass
        // the first and fail the second.
        assertEquals(View.GONE, content.visibility)
        assertEquals("", content.text.toString())
    }

    /** After a refresh, a video under review shows the review badge, though its row last held a passed video. */
    @Test
    fun videoUnderReviewShowsTheBadgeInARecycledRow() {
        fun post(json: String) = backend.store.insert("posts", JsonParser().parse(json).asJsonObject)
        // A video whose check status is PASS: its row must not show the review badge.
        post("""{"id": 20, "dtype": "video", "authorId": 3, "content": "Brush work", "checkStatus": {"name": "PASS", "label": "通过"}, "createdDate": "2026-12-06 10:00:00"}""")
        val intent = Intent().putExtra("id", 3).putExtra("name", "艺术资讯")
        val act = Robolectric.buildActivity(IntelligenceListActivity::class.java, intent).setup().get()
        val list = act.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview)
        assertTrue(idleUntil { act.intelligenceAdapter.data.isNotEmpty() })
        assertEquals(View.GONE, item(list, 0).findViewById<View>(R.id.iv_video_review).visibility)

        backend.store.get("posts", 20)!!.addProperty("isDel", true)
        // The newer video has status UNCHECK, the state in which the badge must show once it takes
        // row 0.
        post("""{"id": 21, "dtype": "video", "authorId": 3, "content": "Ink study", "checkStatus": {"name": "UNCHECK", "label": "待审核"}, "createdDate": "2026-12-07 10:00:00"}""")
        act.onRefresh()
        assertTrue(idleUntil { (act.intelligenceAdapter.data[0] as HomeRecommend).id == 21L })
        assertEquals(View.VISIBLE, item(list, 0).findViewById<View>(R.id.iv_video_review).visibility)
    }
}
