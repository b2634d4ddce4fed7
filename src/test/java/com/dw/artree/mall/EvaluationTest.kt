package com.dw.artree.mall

import android.content.Intent
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.ui.mall.commoditydetails.CommodityCommentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** J58: an evaluation shows its text; a reply is stored. */
@RunWith(RobolectricTestRunner::class)
class EvaluationTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun showsTheEvaluationAndStoresAReply() {
        val eva = backend.store.insert("evaluations", obj("userId" to 2L, "goodsId" to 100L, "content" to "刻工很细", "point" to 5, "properties" to "小号"))
        val intent = Intent(RuntimeEnvironment.getApplication(), CommodityCommentActivity::class.java).putExtra(CommodityCommentActivity.ARG_ID, eva.get("id").asLong)
        val act = Robolectric.buildActivity(CommodityCommentActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { runCatching { act.presenter.commodityCommentDetail }.isSuccess })
        val header = Mall.item(act.findViewById(R.id.comment_rv), 0)
        assertEquals("刻工很细", header.findViewById<TextView>(R.id.tv_content).text.toString())

        act.commentEmojiET.setText("同感")
        act.postTV.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" })
        val reply = backend.rows("evaluationReplies").single()
        assertEquals(listOf("同感", "1"), listOf(reply.get("content").asString, reply.get("userId").asString))
    }
}
