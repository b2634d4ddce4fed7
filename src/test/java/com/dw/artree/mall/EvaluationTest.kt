/*
 * Covers the single-evaluation screen and the all-evaluations list reached from the goods page.
 * The first test opens CommodityCommentActivity by evaluation id, waits until its presenter holds
 * the loaded detail, and posts a reply as the logged-in buyer. The second opens the goods page
 * through GoodsDetailsTest.open and follows its evaluation section to the full list and to one
 * evaluation. It also checks that tapping an avatar opens the author's profile.
 */
package com.dw.artree.mall

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.ui.mall.commoditydetails.CommodityAllCommentActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityCommentActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The goods page opens all evaluations (whose avatars open the authors' profiles) and one evaluation; an evaluation shows its text; a reply is stored. */
@RunWith(RobolectricTestRunner::class)
class EvaluationTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun showsTheEvaluationAndStoresAReply() {
        // Written by user 2, the seed's service account, so the reply below comes from a different
        // user.
        val eva = backend.store.insert("evaluations", obj("userId" to 2L, "goodsId" to 100L, "content" to "刻工很细", "point" to 5, "properties" to "小号"))
        val intent = Intent(RuntimeEnvironment.getApplication(), CommodityCommentActivity::class.java).putExtra(CommodityCommentActivity.ARG_ID, eva.get("id").asLong)
        val act = Robolectric.buildActivity(CommodityCommentActivity::class.java, intent).setup().get()
        // Reading the detail throws until it has loaded, so runCatching turns the read into a wait
        // condition.
        assertTrue(idleUntil { runCatching { act.presenter.commodityCommentDetail }.isSuccess })
        // Position 0 of the comment list is the evaluation itself.
        val header = Mall.item(act.findViewById(R.id.comment_rv), 0)
        assertEquals("刻工很细", header.findViewById<TextView>(R.id.tv_content).text.toString())

        act.commentEmojiET.setText("同感")
        act.postTV.performClick()
        // The toast signals that the reply call has returned, so the reply row is read only after
        // it appears.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" })
        val reply = backend.rows("evaluationReplies").single()
        // The reply is stored under the logged-in buyer, user 1.
        assertEquals(listOf("同感", "1"), listOf(reply.get("content").asString, reply.get("userId").asString))
    }

    @Test
    fun theGoodsPageOpensAllEvaluationsAndOne() {
        backend.store.insert("evaluations", obj("userId" to 1L, "goodsId" to 100L, "content" to "纸有点薄", "point" to 3))
        // Inserted second, so it is the newest and must come first in both lists.
        val newest = backend.store.insert("evaluations", obj("userId" to 2L, "goodsId" to 100L, "content" to "刻工很细", "point" to 5))
        val goods = GoodsDetailsTest.open(100)
        // Row 1 of the goods page holds the evaluation section.
        val row = Mall.item(goods.findViewById(R.id.rv_commodity), 1)
        row.findViewById<View>(R.id.all_evaluation).performClick()
        val all = Mall.opened(CommodityAllCommentActivity::class.java)
        assertTrue(idleUntil { all.commentAdapter.data.size == 2 })
        assertEquals(listOf("刻工很细", "纸有点薄"), (0..1).map {
            Mall.item(all.commentRecyclerView, it).findViewById<TextView>(R.id.expandable_text_view).text.toString()
        })

        // a tap on an author's avatar opens that author's profile
        Mall.item(all.commentRecyclerView, 0).findViewById<View>(R.id.avatar_civ).performClick()
        // The profile is started from the list activity, so that activity's shadow holds the
        // intent, not the application's.
        val profile = shadowOf(all).nextStartedActivity
        assertEquals(PersonalMainActivity::class.java.name, profile?.component?.className)
        // The first row is the newest evaluation, which user 2 wrote.
        assertEquals(2L, profile.getLongExtra(PersonalActivity.ARG_UID, 0))

        // The goods page's first evaluation is the newest one, and tapping its text opens that
        // evaluation.
        Mall.item(row.findViewById(R.id.rv_commodity_evaluate), 0).findViewById<View>(R.id.tv_content).performClick()
        val one = Mall.opened(CommodityCommentActivity::class.java)
        assertEquals(newest.get("id").asLong, one.intent.getLongExtra(CommodityCommentActivity.ARG_ID, -1))
        assertTrue(idleUntil { runCatching { one.presenter.commodityCommentDetail }.isSuccess })
    }
}
