/*
 * Drives the landmark detail screen under Robolectric against a TestBackend seeded by SameCity,
 * with user 1 signed in and the device located near landmark 20. Each test first edits the stored
 * user or landmark, signs in again if the user's JSON changed, opens the page and waits for the
 * landmark's name. It then taps a button and fills in the fragment that the tap opens. Assertions
 * read the backend's rows, the user object and the latest toast. The @After reset stops the
 * backend and clears the location properties, so each test starts from the seed.
 */
package com.dw.artree.samecity

import android.app.AlertDialog
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameLabel
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.ui.found.landmarkdetail.LandmarkApplyForStaffFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkCertArtistFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** From a landmark's page: applying to be its staff (certifying the real name first), certifying as one of its artists. */
@RunWith(RobolectricTestRunner::class)
class LandmarkStaffTest {
    /**
     * Both calls run when the test instance is built, so the backend and the location setting are
     * in place before any test body opens a screen.
     */
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }
    /**
     * Tests change this row in place, then call relogin so that Prefs carries the changed JSON.
     * The !! fails construction if the seed has no user 1.
     */
    private val me = backend.store.get("users", 1L)!!

    @After
    fun stop() = SameCity.reset(backend)

    /** Signs the user in again as the store holds them now (the app keeps the user's JSON and a refresh token). */
    private fun relogin() {
        // The app reads the signed-in user from this JSON string, so it has to be rewritten after
        // every change to me.
        Prefs.user = me.toString()
        // issueTokens answers with a token object, and only its refreshToken field is kept here.
        Prefs.refreshToken = backend.store.issueTokens(1L).get("refreshToken").asString
    }

    private fun landmarkPage(): LandmarkDetailActivity {
        // Landmark 20 is the seeded 湖畔美术馆. Waiting for its name means the detail has loaded before
        // any button is tapped, and waitForText fails with a dump of the screen's texts if the
        // name never shows.
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        return page
    }

    private inline fun <reified F : Fragment> opened(page: LandmarkDetailActivity): View {
        // reified lets `is F` be checked at run time. Wrapping the wait in assertTrue turns a
        // timeout into a test failure before view!! is reached.
        assertTrue(idleUntil { page.supportFragmentManager.fragments.any { it is F && it.view != null } })
        return page.supportFragmentManager.fragments.first { it is F }.view!!
    }

    @Test
    fun anUncertifiedUserWhoCheckedInCertifiesAndApplies() {
        // An uncertified user, so the staff form must collect and certify the real name as part of
        // applying.
        me.add("cert", nameLabel("UNCERT", "未认证"))
        relogin()
        // The check-in row at landmark 20 for user 1 that the test name refers to.
        backend.store.insert("landmarkSigns", obj("landmarkId" to 20L, "userId" to 1L))
        val page = landmarkPage()

        page.findViewById<View>(R.id.apply_for_tv).performClick()
        val form = opened<LandmarkApplyForStaffFragment>(page)
        // The form shows the user's seeded mobile once it has loaded, so the fields are filled
        // only after that.
        SameCity.waitForText(page, "13800138000")
        form.findViewById<EditText>(R.id.name_et).setText("张三")
        form.findViewById<EditText>(R.id.idcard_et).setText("11010119900307123X")
        form.findViewById<View>(R.id.confirm_tv).performClick()

        // The latest toast is the failure message, so a refused submit shows the app's own reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil { backend.rows("staffRequests").isNotEmpty() })
        val request = backend.rows("staffRequests").single()
        // The reason was not typed by the test: the app sends it on its own. A new request is
        // stored as WAIT.
        assertEquals(listOf(20L, 1L, "13800138000", "我在这里工作", "WAIT"), listOf(request.get("landmarkId").asLong, request.get("staffId").asLong,
                request.get("phone").asString, request.get("reason").asString, request.nameOf("status")))
        // One submit both certified the user (CERTED, with the typed real name) and filed the
        // request.
        assertEquals(listOf("CERTED", "张三"), listOf(me.nameOf("cert"), me.get("realname").asString))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已提交工作人员申请，请耐心等待审核" })
    }

    @Test
    fun aCertifiedArtistAsksToBeTheLandmarksArtist() {
        // Already certified and marked as an artist, so this path needs no certification step.
        me.add("cert", nameLabel("CERTED", "已认证"))
        me.addProperty("realname", "张三")
        me.addProperty("isArtist", true)
        relogin()
        // Owner 2 is the user who must receive the audit notice checked at the end.
        backend.store.get("landmarks", 20L)!!.addProperty("ownerId", 2L)
        val page = landmarkPage()

        page.findViewById<View>(R.id.cert_artist_tv).performClick()
        val form = opened<LandmarkCertArtistFragment>(page)
        // The form's hint names the landmark, which shows that the fragment has bound its data.
        SameCity.waitForText(page, "需要你的展览曾经在湖畔美术馆展览过")
        form.findViewById<EditText>(R.id.exhibition_name_et).setText("春日版画展")
        // Each day field opens a date dialog. Pressing its positive button accepts the preset day,
        // and frame() lets the layout settle before the next tap.
        for (day in listOf(R.id.start_day_et, R.id.end_day_et)) {
            form.findViewById<View>(day).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            SameCity.frame()
        }
        form.findViewById<View>(R.id.confirm_tv).performClick()

        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil { backend.rows("artistRequests").isNotEmpty() })
        val request = backend.rows("artistRequests").single()
        // Both dates are equal because each dialog was confirmed without changing its preset day.
        // The phone comes from the user, not from the form.
        assertEquals(listOf(20L, 1L, "春日版画展", "2017-12-26", "2017-12-26", "13800138000"),
                listOf(request.get("landmarkId").asLong, request.get("artistId").asLong, request.get("exhibitionName").asString,
                        request.get("exhibitionStartDate").asString, request.get("exhibitionEndDate").asString, request.get("phone").asString))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已提交合作艺术家认证，请耐心等待审核" })
        val notice = backend.rows("notices").single()        // the owner audits it from this notice
        // The notice goes to owner 2, and its target id matches the new request's id, which links
        // the two.
        assertEquals(listOf(2L, "ARTIST_REQUEST", request.get("id").asLong), listOf(notice.get("userId").asLong, notice.nameOf("targetType"), notice.getAsJsonObject("target").get("id").asLong))
    }

    /** A staff request still waiting blocks a second one before the form opens. */
    @Test
    fun aWaitingRequestBlocksAnother() {
        // A WAIT request from user 1 for landmark 20, stored before the page opens.
        backend.store.insert("staffRequests", obj("landmarkId" to 20L, "staffId" to 1L, "phone" to "13800138000", "reason" to "热爱艺术", "status" to nameLabel("WAIT", "审核中")))
        val page = landmarkPage()

        page.findViewById<View>(R.id.apply_for_tv).performClick()

        // The refusal comes right on the tap, so the toast is read without waiting.
        assertEquals("你已有一个工作人员申请正在审核中", ShadowToast.getTextOfLatestToast())
        assertTrue(page.supportFragmentManager.fragments.none { it is LandmarkApplyForStaffFragment })
        // Still one row, so the tap added no second request.
        assertEquals(1, backend.rows("staffRequests").size)
    }
}
