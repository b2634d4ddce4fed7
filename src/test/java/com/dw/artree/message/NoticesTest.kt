/*
 * Checks the system bulletin list, the service notice list, and the audit pages opened from
 * request notices. openAudit seeds a SYSTEM notice whose target id is a request's id, opens
 * MessageServiceActivity, and taps row 0, after which the test reads the audit form from that
 * activity and taps pass. The last test binds one view holder to two notices in a row to check
 * that a reused row does not open an audit.
 */
package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.audit.AuditArtistFragment
import com.dw.artree.ui.message.MessageNoticeActivity
import com.dw.artree.ui.message.MessageNoticesActivity
import com.dw.artree.ui.message.MessageServiceActivity
import com.dw.artree.ui.webview.BulletinsDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** System bulletins and service notices (listed, then cleared). */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}]}""").apply { login(1) }

    @After
    fun stop() = backend.stop()

    /** A service notice of the request to the landmark's owner (the signed-in user), opened from its row. */
    private fun openAudit(targetType: String, request: com.google.gson.JsonObject): MessageServiceActivity {
        backend.store.insert("notices", obj("userId" to 1L, "type" to nameLabel("SYSTEM"), "targetType" to nameLabel(targetType),
                "target" to obj("id" to request.get("id").asLong), "title" to "申请", "content" to "申请审核"))
        val act = Robolectric.buildActivity(MessageServiceActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { act.serviceAdapter.data.isNotEmpty() })
        act.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<View>(R.id.ll_message).performClick()
        return act
    }

    @Test
    fun bulletinsAreListed() {
        backend.store.insert("bulletins", obj("type" to nameLabel("NOTICE", "公告"), "title" to "春节放假通知", "content" to "<p>客服暂停服务</p>"))
        // A LAUNCHAD bulletin is stored as well, and the list must leave it out.
        backend.store.insert("bulletins", obj("type" to nameLabel("LAUNCHAD"), "title" to "开屏广告"))
        val act = Robolectric.buildActivity(MessageNoticesActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { act.noticesAdapter.data.isNotEmpty() })
        assertEquals(listOf("春节放假通知"), act.noticesAdapter.data.map { it.title })
        val row = act.findViewById<RecyclerView>(R.id.recyclerview).row(0)
        assertEquals("春节放假通知", row.findViewById<TextView>(R.id.tv_subject).text.toString())
        // The stored content is HTML. The row shows its text without tags, and trim drops
        // surrounding whitespace.
        assertEquals("客服暂停服务", row.findViewById<TextView>(R.id.tv_content).text.toString().trim())
    }

    /** A bulletin opened from its row keeps its own title when its page then reports one. */
    @Test
    fun anOpenedBulletinKeepsItsTitle() {
        backend.store.insert("bulletins", obj("type" to nameLabel("NOTICE", "公告"), "title" to "春节放假通知", "content" to "<p>客服暂停服务</p>"))
        val list = Robolectric.buildActivity(MessageNoticesActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { list.noticesAdapter.data.isNotEmpty() })
        list.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<View>(R.id.ll_notices).performClick()
        // The intent started by the row click is used to build the detail page.
        val act = Robolectric.buildActivity(BulletinsDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertTrue(TestBackend.idleUntil { act.titleTV.text.toString() == "春节放假通知" })
        // Simulates the web page reporting its own title. The title bar must keep the bulletin's
        // title anyway.
        shadowOf(act.webView).webChromeClient.onReceivedTitle(act.webView, "about:blank")
        assertEquals("春节放假通知", act.titleTV.text.toString())
    }

    @Test
    fun serviceNoticesAreListedAndCleared() {
        backend.store.insert("notices", obj("userId" to 1L, "type" to nameLabel("SYSTEM"), "targetType" to nameLabel("TOPIC"),
                "title" to "审核通知", "content" to "你的话题已通过审核", "isRead" to false))
        val act = Robolectric.buildActivity(MessageServiceActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { act.serviceAdapter.data.isNotEmpty() })
        val row = act.findViewById<RecyclerView>(R.id.recyclerview).row(0)
        assertEquals("审核通知", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("你的话题已通过审核", row.findViewById<TextView>(R.id.tv_desc).text.toString())
        // Loading the list marks every stored notice as read.
        assertTrue(backend.rows("notices").all { it.get("isRead").asBoolean })

        act.findViewById<View>(R.id.tv_right_text).performClick()
        // The clear button asks for confirmation, and yes_tv confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_tv).performClick()
        assertTrue(TestBackend.idleUntil { act.serviceAdapter.data.isEmpty() })
        // Clearing deletes the notices from the store, not only from the list.
        assertEquals(0, backend.rows("notices").size)
    }

    @Test
    fun anArtistRequestNoticeOpensTheAuditAndPassingIsStored() {
        val store = backend.store
        store.insert("users", obj("id" to 2L, "nickname" to "画家小王"))
        // Landmark 7 is owned by user 1, so user 1 audits requests for it.
        store.insert("landmarks", obj("id" to 7L, "name" to "江边美术馆", "ownerId" to 1L))
        val request = store.insert("artistRequests", obj("landmarkId" to 7L, "artistId" to 2L, "phone" to "13900000000",
                "exhibitionName" to "小王个展", "exhibitionStartDate" to "2027-01-01", "exhibitionEndDate" to "2027-01-31", "status" to nameLabel("WAIT")))
        val act = openAudit("ARTIST_REQUEST", request)
        // Waits until the form has been filled from the request, including the exhibition name and
        // the artist's nickname.
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.exhibition_name_et)?.text?.toString() == "小王个展" })
        assertEquals("画家小王", act.findViewById<TextView>(R.id.nickname_et).text.toString())

        act.findViewById<View>(R.id.pass_tv).performClick()
        // Passing updates the request object's status name to PASS.
        assertTrue(TestBackend.idleUntil { request.getAsJsonObject("status").get("name").asString == "PASS" })
    }

    @Test
    fun aStaffRequestNoticeOpensTheAuditAndPassingIsStored() {
        val store = backend.store
        store.insert("users", obj("id" to 2L, "nickname" to "讲解员小李"))
        store.insert("landmarks", obj("id" to 7L, "name" to "江边美术馆", "ownerId" to 1L))
        // The staff request carries a reason instead of exhibition details, and the form shows
        // that reason.
        val request = store.insert("staffRequests", obj("landmarkId" to 7L, "staffId" to 2L, "phone" to "13900000001", "reason" to "我在这里讲解",
                "status" to nameLabel("WAIT")))
        val act = openAudit("STAFF_REQUEST", request)
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.reason_et)?.text?.toString() == "我在这里讲解" })
        assertEquals("讲解员小李", act.findViewById<TextView>(R.id.nickname_et).text.toString())

        act.findViewById<View>(R.id.pass_tv).performClick()
        assertTrue(TestBackend.idleUntil { request.getAsJsonObject("status").get("name").asString == "PASS" })
    }

    /** A row that showed an artist request, reused for a passed request, opens no audit when tapped. */
    @Test
    fun aReusedRowOfAPassedRequestOpensNoAudit() {
        // The passed notice is older than the request notice. The adapter lists the newer one
        // first, as the next assertions show.
        backend.store.insert("notices", obj("userId" to 1L, "type" to nameLabel("SYSTEM"), "targetType" to nameLabel("ARTIST_REQUEST_PASS"),
                "target" to obj("id" to 5L), "title" to "通过", "content" to "你的申请已通过", "createdDate" to "2026-12-01 10:00:00"))
        backend.store.insert("notices", obj("userId" to 1L, "type" to nameLabel("SYSTEM"), "targetType" to nameLabel("ARTIST_REQUEST"),
                "target" to obj("id" to 6L), "title" to "申请", "content" to "申请审核", "createdDate" to "2026-12-02 10:00:00"))
        val act = Robolectric.buildActivity(MessageNoticeActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { act.adapter.data.size == 2 })
        assertEquals(listOf("ARTIST_REQUEST", "ARTIST_REQUEST_PASS"), act.adapter.data.map { it.targetType.name })
        // one row view bound to the request, then recycled for the passed request
        val holder = act.adapter.createViewHolder(act.recyclerView, 0)
        act.adapter.bindViewHolder(holder, 0)
        act.adapter.bindViewHolder(holder, 1)
        holder.itemView.findViewById<View>(R.id.content_bl).performClick()
        // Idling the main looper lets any fragment transaction started by the click run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(act.supportFragmentManager.fragments.none { it is AuditArtistFragment })
    }
}
