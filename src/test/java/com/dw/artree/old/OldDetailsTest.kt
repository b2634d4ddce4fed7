/*
 * Checks the old artwork, critique and exhibition-review detail screens, each built from an Intent
 * carrying the id extra the test gives. All three share one seeded backend with user 1 logged in
 * through oldLogin. Each test waits with frameUntil for the screen's fields and its comment
 * fragments to fill, then acts through the views: liking, opening the liker list, or typing and
 * sending a comment. Results are checked both on screen and in the backend's rows. The list helper
 * picks the RecyclerView of one fragment class because nested lists share the recycler_view id,
 * and own picks a view among the fragment roots' direct children.
 */
package com.dw.artree.old

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MainHomeDetailArtworkActivity
import com.dw.artree.activities.MainHomeDetailExhActivity
import com.dw.artree.activities.MainHomeDetailYipingActivity
import com.dw.artree.activities.MainHomeListLikeActivity
import com.dw.artree.fragments.MainHomeExhCommentFragment
import com.dw.artree.fragments.MainHomeTopicCommentFragment
import com.dw.artree.fragments.MainHomeTopicCommentLongFragment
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

/** The old artwork, critique and exhibition-review details (opened with the extras the old feeds put), their comments and likes. */
@RunWith(RobolectricTestRunner::class)
class OldDetailsTest {
    /**
     * Post 9 is a topic tied to artwork 8, and post 10 quotes it through origId. User 3 has
     * commented on posts 9 and 11 and liked post 9, which gives the counts and rows the tests
     * expect.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}, {"id": 3, "nickname": "吴三"}],
        "landmarks": [{"id": 1, "name": "湖畔美术馆"}], "exhibitions": [{"id": 1, "name": "山水新语", "landmarkId": 1, "endDay": "2030-12-31"}],
        "posts": [{"id": 8, "dtype": "artwork", "authorId": 2, "name": "蓝色时刻", "authorName": "周二", "category": {"id": 3, "name": "油画"},
            "l": 60, "w": 80, "creatingYear": 2024, "sell": {"name": "SELL", "label": "出售"}},
          {"id": 9, "dtype": "topic", "authorId": 2, "content": "新作", "artworkId": 8},
          {"id": 10, "dtype": "topic", "authorId": 1, "content": "留白很好", "origId": 9},
          {"id": 11, "dtype": "evaluation", "authorId": 2, "exhibitionId": 1, "content": "值得一去"}],
        "comments": [{"userId": 3, "targetType": "topic", "targetId": 9, "content": "颜色真好"},
          {"userId": 3, "targetType": "evaluation", "targetId": 11, "content": "同去"}],
        "likes": [{"userId": 3, "targetType": "topic", "targetId": 9}]}""").apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun artworkDetailShowsItsCommentsCritiquesAndLikers() {
        // The screen is given topic 9, whose artworkId points to artwork 8, and must show that
        // artwork's name.
        val act = Robolectric.buildActivity(MainHomeDetailArtworkActivity::class.java, Intent().putExtra("topic_id", 9L)).setup().get()
        assertTrue(frameUntil { act.findViewById<TextView>(R.id.artwork_name_text_view).text.toString() == "蓝色时刻" })
        assertEquals("周二", act.findViewById<TextView>(R.id.artwork_author_text_view).text.toString())
        // The size line joins category, l*w and creatingYear: 油画, 60 and 80, and 2024 give "油画 /
        // 60*80cm / 2024".
        assertEquals("油画 / 60*80cm / 2024", act.findViewById<TextView>(R.id.size_text_view).text.toString())
        // The seed holds one like, by user 3 on topic 9, matching the "+1" shown.
        assertEquals("+1", act.findViewById<TextView>(R.id.points_text_view).text.toString())
        // Comments show in the short-comment fragment, and critiques quoting topic 9 (here post
        // 10) show in the long one. frameUntil passes frames so the pager's pages get laid out.
        assertTrue(frameUntil { act.list<MainHomeTopicCommentFragment>().text(0, R.id.content_text_view) == "颜色真好" })
        assertEquals("吴三", act.list<MainHomeTopicCommentFragment>().text(0, R.id.name_text_view))
        assertTrue(frameUntil { act.list<MainHomeTopicCommentLongFragment>().text(0, R.id.content_text_view) == "留白很好" })

        // The like button is found among the fragment root's own children because pager rows reuse
        // the id; the seed's single like becomes two.
        act.own(R.id.like_image_view).performClick()
        assertTrue(TestBackend.idleUntil { backend.rows("likes").size == 2 })
        act.own(R.id.more_image_view).performClick()
        // The liker screen is built from the intent the detail screen started.
        val likers = Robolectric.buildActivity(MainHomeListLikeActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        val list = likers.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })
        // Both likers are listed, with the new like by 林一 first and then 吴三.
        assertEquals(listOf("林一", "吴三"), (0..1).map { list.text(it, R.id.nickname_text_view) })
    }

    @Test
    fun critiqueDetailShowsTheQuotedTopicAndStoresAComment() {
        // Topic 10 quotes topic 9 through origId, so the quote shows as "@author:content", here
        // "@周二:新作".
        val act = Robolectric.buildActivity(MainHomeDetailYipingActivity::class.java, Intent().putExtra("topic_id", 10L)).setup().get()
        assertTrue(frameUntil { act.findViewById<TextView>(R.id.artwork_text_view).text.toString() == "@周二:新作" })
        assertEquals("[smile]留白很好", act.findViewById<TextView>(R.id.content_text_view).text.toString())

        act.findViewById<EditText>(R.id.content_edit_text).setText("说得对")
        act.own(R.id.send_text_view).performClick()
        // Topic 10 has no seeded comments, so the sent one is row 0.
        assertTrue(frameUntil { act.list<MainHomeTopicCommentFragment>().text(0, R.id.content_text_view) == "说得对" })
        val stored = backend.rows("comments").last()
        // The stored comment must target topic 10 and belong to the logged-in user 1.
        assertEquals(listOf("topic", "10", "1", "说得对"), listOf(stored.s("targetType"), stored.s("targetId"), stored.s("userId"), stored.s("content")))
    }

    @Test
    fun reviewDetailShowsTheExhibitionAndRepliesAndStoresAReplyAndALike() {
        // This screen takes a comment_id extra, and the id given is that of the evaluation post
        // 11.
        val act = Robolectric.buildActivity(MainHomeDetailExhActivity::class.java, Intent().putExtra("comment_id", 11L)).setup().get()
        assertTrue(frameUntil { act.findViewById<TextView>(R.id.exh_name_text_view).text.toString() == "山水新语" })
        assertEquals("值得一去", act.findViewById<TextView>(R.id.content_text_view).text.toString())
        // The tag shows the landmark's name, reached through exhibition 1's landmarkId.
        assertEquals("湖畔美术馆", act.findViewById<TextView>(R.id.tag_text_view).text.toString())
        assertTrue(frameUntil { act.list<MainHomeExhCommentFragment>().text(0, R.id.content_text_view) == "同去" })

        act.findViewById<EditText>(R.id.content_edit_text).setText("一起")
        act.own(R.id.send_text_view).performClick()
        // The reply is shown at row 0, ahead of the seeded "同去".
        assertTrue(frameUntil { act.list<MainHomeExhCommentFragment>().text(0, R.id.content_text_view) == "一起" })
        val reply = backend.rows("comments").last()
        assertEquals(listOf("evaluation", 11L, 1L), listOf(reply.s("targetType"), reply.l("targetId"), reply.l("userId")))

        act.own(R.id.like_image_view).performClick()
        // any() is used because the seed already holds another like, on topic 9; only the new
        // like's target and user are checked.
        assertTrue(TestBackend.idleUntil { backend.rows("likes").any { it.s("targetType") == "evaluation" && it.l("targetId") == 11L && it.l("userId") == 1L } })
    }
}
