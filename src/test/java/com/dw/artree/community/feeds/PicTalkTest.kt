/*
 * Exercises the pic-talk detail screen. PicTalkDetailActivity is started with ARG_ID 50, and its
 * PicTalkDetailFragment is read directly for its views and its commentsAdapter. The first test
 * checks the issue's rule text and essay header, likes essay 60, and writes a new essay through
 * the comment box. It then checks the stored rows and the updated screen. The second test adds ten
 * more essays for issue 50 so that the essays no longer fit one page.
 */
package com.dw.artree.community.feeds

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailFragment
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** This week's pic-talk with its essays; liking one and writing one's own are stored. */
@RunWith(RobolectricTestRunner::class)
class PicTalkTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun picTalkShowsEssaysTakesALikeAndAnEssay() {
        // as a PICTALK banner opens it: the latest issue's id
        val act = Robolectric.buildActivity(PicTalkDetailActivity::class.java, Intent().putExtra(PicTalkDetailActivity.ARG_ID, 50L)).setup().get()
        // The fragment is fetched once; every later check reads its fields as they change.
        val talk = fragment<PicTalkDetailFragment>(act)!!
        // Both the detail and the first essays must be in, since the rule text and the header
        // count are checked right after.
        assertTrue(idleUntil { talk.detail != null && talk.commentsAdapter.data.isNotEmpty() })
        assertEquals("看图写一段话", talk.ruleTV.text.toString())
        assertEquals("评论 1", talk.comment_header_tv.text.toString())
        assertTrue(idleUntil { talk.myContentTV.text.toString() == "点击评论" })

        // The essay checked and liked sits at position 1 of commentRV, and its stored like targets
        // essay 60.
        val essay = item(talk.commentRV, 1)
        assertEquals("窗里有一盏灯", essay.findViewById<TextView>(R.id.content_tv).text.toString())
        essay.findViewById<View>(R.id.like_comment_img).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "essay" && it.get("targetId").asLong == 60L } })

        // sayBTN opens the comment box; only then are the text set and postTV tapped, in the order
        // a user would.
        talk.sayBTN.performClick()
        talk.commentEmojiET.setText("窗外是海")
        talk.postTV.performClick()
        assertTrue(idleUntil { backend.rows("essays").any { it.get("userId").asLong == 1L && it.get("content").asString == "窗外是海" } })
        assertTrue(idleUntil { talk.commentFL.visibility == View.GONE })
        // Advances the main looper's clock by two seconds, so work posted with a delay up to that
        // long runs before the text and list checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(idleUntil { talk.myContentTV.text.toString() == "窗外是海" })
        assertTrue(idleUntil { talk.commentsAdapter.data.any { it.content == "窗外是海" } })   // the list is read again from its first page
    }

    /** Reaching the end of the essays loads the next page under the first one. */
    @Test
    fun nextEssayPageIsAppended() {
        (1..10).forEach { backend.store.insert("essays", JsonParser().parse("""{"pictalkId": 50, "userId": 2, "content": "灯 $it"}""").asJsonObject) }
        // With the one essay shown in the first test ("评论 1"), the ten inserted above make eleven,
        // one more than a first page of ten.
        val act = Robolectric.buildActivity(PicTalkDetailActivity::class.java, Intent().putExtra(PicTalkDetailActivity.ARG_ID, 50L)).setup().get()
        val talk = fragment<PicTalkDetailFragment>(act)!!
        assertTrue(idleUntil { talk.commentsAdapter.data.size == 10 })

        item(talk.commentRV, 10)   // the list laid out to its end asks for the next page
        assertTrue(idleUntil { talk.commentsAdapter.data.size == 11 })
        // Eleven distinct ids show the second page added only the missing essay and repeated none
        // of the first page.
        assertEquals(11, talk.commentsAdapter.data.map { it.id }.distinct().size)
    }
}
