/*
 * Opens the old MainActivity against a backend seeded with a topic, an artwork, a topic on that
 * artwork, a critique quoting topic 7 and an exhibition review, with user 1 logged in through
 * oldLogin. The first test reads the default list's first rows and likes topic 7. The second test
 * switches to the all feed and then to the review feed, likes the review and follows its row to
 * the review detail. Rows are read with row and text, which lay the RecyclerView out first because
 * idling draws no frames.
 */
package com.dw.artree.old

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MainActivity
import com.dw.artree.activities.MainHomeDetailExhActivity
import com.dw.artree.fragments.MainHomeAllFragment
import com.dw.artree.fragments.MainHomeExhFragment
import com.dw.artree.server.l
import com.dw.artree.server.s
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old home feeds of the old main screen (hot, all, exhibition reviews) from the old API routes (cgi-bin/), with likes. */
@RunWith(RobolectricTestRunner::class)
class OldHomeFeedTest {
    /**
     * Post 10 quotes post 7 through origId, and post 11 reviews exhibition 1, whose landmark lies
     * in city 1; worthy 0.8 is later shown as 80%.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}],
        "cities": [{"id": 1, "name": "杭州"}], "landmarks": [{"id": 1, "name": "湖畔美术馆", "cityId": 1}],
        "exhibitions": [{"id": 1, "name": "山水新语", "landmarkId": 1, "endDay": "2030-12-31", "worthy": 0.8}],
        "posts": [{"id": 7, "dtype": "topic", "authorId": 2, "content": "西湖边的写生"},
          {"id": 8, "dtype": "artwork", "authorId": 2, "name": "蓝色时刻", "category": {"id": 3, "name": "油画"}, "sell": {"name": "SELL", "label": "出售"}},
          {"id": 9, "dtype": "topic", "authorId": 2, "content": "新作", "artworkId": 8},
          {"id": 10, "dtype": "topic", "authorId": 1, "content": "留白很好", "origId": 7},
          {"id": 11, "dtype": "evaluation", "authorId": 2, "exhibitionId": 1, "content": "值得一去"}]}""")
            .apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun hotFeedShowsCritiquesArtworksAndTopicsAndStoresALike() {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // More than three rows must be loaded before rows 0 to 2 are read.
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) > 3 })
        // Row 0 is critique 10: its own text with a "[smile]" prefix, and the quoted topic 7 as
        // "@author:content".
        assertEquals("[smile]留白很好", list.text(0, R.id.content_text_view))
        assertEquals("@周二:西湖边的写生", list.text(0, R.id.artwork_text_view))
        // Row 1 is the artwork: its name, category name and sell label, joined with spaces.
        assertEquals("蓝色时刻 油画 出售", listOf(R.id.name_text_view, R.id.category_text_view, R.id.sell_text_view).joinToString(" ") { list.text(1, it) })
        assertEquals("西湖边的写生", list.text(2, R.id.content_text_view))

        // Row 2 is topic 7; liking it must raise the row's count to "1" and store exactly one
        // like.
        list.row(2).findViewById<View>(R.id.like_image_view).performClick()
        assertTrue(TestBackend.idleUntil { list.text(2, R.id.like_count_text_view) == "1" })
        val like = backend.rows("likes").single()
        // The like must target topic 7 and be made by user 1.
        assertEquals(listOf("topic", "7", "1"), listOf(like.s("targetType"), like.s("targetId"), like.s("userId")))
    }

    @Test
    fun allAndReviewFeedsShowTheExhibitionReviewAndStoreItsLike() {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // all_text_view switches to the all feed's fragment.
        act.findViewById<View>(R.id.all_text_view).performClick()
        // runCatching turns early failures into "not yet": list() throws through single() or
        // view!! before the fragment exists, and adapter!! throws before the adapter is set.
        assertTrue(TestBackend.idleUntil { runCatching { act.list<MainHomeAllFragment>().adapter!!.itemCount > 4 }.getOrDefault(false) })
        val all = act.list<MainHomeAllFragment>()
        // Row 0 of the all feed is review 11 with its exhibition, landmark, city and worthy 0.8
        // shown as "值得去：80%".
        assertEquals("值得一去 山水新语 湖畔美术馆 杭州 值得去：80%", listOf(R.id.content_text_view, R.id.exh_name_text_view,
                R.id.exh_landmark_text_view, R.id.location_text_view, R.id.exh_worthy_text_view).joinToString(" ") { all.text(0, it) })
        // Row 1 is critique 10, so the review is listed ahead of it.
        assertEquals("[smile]留白很好", all.text(1, R.id.content_text_view))

        // fl_common_nav_my_exh opens the review feed, which is waited on the same way.
        act.findViewById<View>(R.id.fl_common_nav_my_exh).performClick()
        assertTrue(TestBackend.idleUntil { runCatching { act.list<MainHomeExhFragment>().adapter!!.itemCount > 0 }.getOrDefault(false) })
        val reviews = act.list<MainHomeExhFragment>()
        assertEquals("值得一去", reviews.text(0, R.id.content_text_view))
        reviews.row(0).findViewById<View>(R.id.like_image_view).performClick()
        assertTrue(TestBackend.idleUntil { reviews.text(0, R.id.like_count_text_view) == "1" })
        // single() also proves that the like was stored only once.
        assertEquals(listOf("evaluation", 11L, 1L), backend.rows("likes").single().let { listOf(it.s("targetType"), it.l("targetId"), it.l("userId")) })

        // Tapping the content starts the review detail with post 11's id as the comment_id extra.
        reviews.row(0).findViewById<View>(R.id.content_text_view).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(MainHomeDetailExhActivity::class.java.name, next.component!!.className)
        assertEquals(11L, next.getLongExtra("comment_id", 0))
    }
}
