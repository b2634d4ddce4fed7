/*
 * Edits seeded landmark 20 from the "edit" entry of its page's share dialog, which shareMenu
 * opens. A submitted edit becomes a "landmarkEdits" row with status CHECKING. One test uploads a
 * new picture for the edit, one keeps the picId already on the landmark, and one seeds a pending
 * edit to show that the menu then opens no editor. Sticky EventBus events are cleared after each
 * test so a later test does not receive them.
 */
package com.dw.artree.samecity

import android.Manifest
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.landmarkedit.LandmarkEditFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Editing a landmark's information, from "edit" in the landmark page's share menu. */
@RunWith(RobolectricTestRunner::class)
class LandmarkEditTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() {
        EventBus.getDefault().removeAllStickyEvents()
        SameCity.reset(backend)
    }

    /**
     * Returns the page with the dialog that iv_share opens, read through
     * ShadowDialog.getLatestDialog() after one frame.
     */
    private fun shareMenu(): Pair<LandmarkDetailActivity, android.app.Dialog> {
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        page.findViewById<View>(R.id.iv_share).performClick()
        SameCity.frame()
        return page to ShadowDialog.getLatestDialog()
    }

    @Test
    fun editedInformationWaitsForReview() {
        // Storage permissions are needed for the gallery picker that this test uses.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mediaFile("hall.jpg", byteArrayOf(4, 5, 6))
        val (page, menu) = shareMenu()
        assertEquals("编辑", menu.findViewById<TextView>(R.id.tv_edit).text.toString())
        menu.findViewById<View>(R.id.edit).performClick()
        assertTrue(idleUntil { page.supportFragmentManager.fragments.any { it is LandmarkEditFragment } })
        val editor = page.supportFragmentManager.fragments.first { it is LandmarkEditFragment } as LandmarkEditFragment
        assertTrue(idleUntil { editor.nameET.text.toString() == "湖畔美术馆" })
        // The editor starts filled in from the stored landmark: its address and its opening time.
        assertEquals(listOf("西湖边1号", "09:00:00"), listOf(editor.locationTV.text.toString(), editor.openTimeTV.text.toString()))

        editor.telET.setText("0571-88886666")
        editor.selectPicIV.performClick()
        SameCity.frame()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(page)
        // Waits until the picked picture is uploaded and its upload id has become the picture of
        // the editor's landmark.
        assertTrue(runUploads { backend.rows("uploads").isNotEmpty() && editor.landmark.picId == backend.rows("uploads")[0].get("id").asString })
        editor.weekLL.getChildAt(1).performClick()       // open on Tuesdays
        // The confirm button is enabled with the new phone number and Tuesday set.
        assertTrue(editor.confirmEditTV.isEnabled)
        editor.confirmEditTV.performClick()

        assertTrue(idleUntil { backend.rows("landmarkEdits").isNotEmpty() })
        val edit = backend.rows("landmarkEdits").single()
        // The edit row keeps the landmark's name, has the new phone number and Tuesday, and waits
        // for review with status CHECKING.
        assertEquals(listOf("20", "湖畔美术馆", "0571-88886666", "true", "CHECKING"),
                listOf("targetId", "name", "tel", "tuesday").map { edit.get(it).asString } + edit.getAsJsonObject("status").get("name").asString)
        // The editor closes after a successful submit.
        assertTrue(idleUntil { page.supportFragmentManager.fragments.none { it is LandmarkEditFragment } })
    }

    /** An edit that keeps the landmark's picture is saved without picking a new one. */
    @Test
    fun anEditKeepingThePictureIsSaved() {
        // Gives the landmark a picture before opening the editor, so the edit can be submitted
        // without picking one.
        backend.store.get("landmarks", 20L)!!.addProperty("picId", "seed-pic-20")
        val (page, menu) = shareMenu()
        menu.findViewById<View>(R.id.edit).performClick()
        assertTrue(idleUntil { page.supportFragmentManager.fragments.any { it is LandmarkEditFragment } })
        val editor = page.supportFragmentManager.fragments.first { it is LandmarkEditFragment } as LandmarkEditFragment
        assertTrue(idleUntil { editor.nameET.text.toString() == "湖畔美术馆" })

        editor.telET.setText("0571-88886666")
        editor.weekLL.getChildAt(1).performClick()       // open on Tuesdays
        assertTrue(editor.confirmEditTV.isEnabled)
        editor.confirmEditTV.performClick()

        assertTrue(idleUntil { backend.rows("landmarkEdits").isNotEmpty() })
        // The stored edit carries the landmark's existing picture id next to the new phone number.
        assertEquals(listOf("seed-pic-20", "0571-88886666"), listOf("picId", "tel").map { backend.rows("landmarkEdits").single().get(it).asString })
    }

    /** While an edit waits for review the menu says so, and its entry opens no editor. */
    @Test
    fun aLandmarkWaitingForReviewCannotBeEditedAgain() {
        // A pending edit of landmark 20 by user 2, still under review (CHECKING).
        backend.store.insert("landmarkEdits", obj("targetId" to 20L, "userId" to 2L, "name" to "湖畔美术馆", "status" to nameLabel("CHECKING", "审核中")))
        val (page, menu) = shareMenu()
        // The menu's label shows that an edit is waiting for review.
        assertEquals("编辑等待审批", menu.findViewById<TextView>(R.id.tv_edit).text.toString())
        menu.findViewById<View>(R.id.edit).performClick()
        SameCity.frame()
        // One frame after the tap, no editor has been added.
        assertFalse(page.supportFragmentManager.fragments.any { it is LandmarkEditFragment })
    }
}
