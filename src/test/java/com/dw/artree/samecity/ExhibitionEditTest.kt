/*
 * Walks the add-exhibition flow from a landmark page to a stored edit that waits for review. The
 * landmark fragment's add button starts ExhibitionEditActivity, which the test builds itself from
 * the started intent. The form then gets a name and a price, a start day of today and an end day
 * one year on through pickDay, and a poster picked from the album and uploaded. Confirming should
 * finish the activity, show the review toast, and store one exhibitionEdits row whose mainPicId is
 * the single upload's id.
 */
package com.dw.artree.samecity

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import cn.qqtheme.framework.widget.WheelView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.ui.found.exhibitionedit.ExhibitionEditActivity
import com.dw.artree.ui.found.exhibitionedit.ExhibitionEditFragement
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.landmarkdetail.NewLandmarkDetailFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** Adding an exhibition at a landmark, from "add exhibition" on the landmark page. */
@RunWith(RobolectricTestRunner::class)
class ExhibitionEditTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() {
        // Sticky events live on the default EventBus, which outlives each test, so they are
        // cleared before the backend is reset.
        EventBus.getDefault().removeAllStickyEvents()
        SameCity.reset(backend)
    }

    /** Taps the day field, moves the year wheel by [years] and confirms the picker. */
    private fun pickDay(field: View, years: Int) {
        field.performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // With years 0 the picker's preselected day is kept; the final assertion expects that day
        // to be today.
        if (years != 0) {
            // Recursive search: a view is returned if it is a WheelView; otherwise its children
            // are searched depth first and the first WheelView found is used as the year wheel.
            fun wheel(v: View): WheelView? = v as? WheelView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { wheel(g.getChildAt(it)) }.firstOrNull() }
            val yearWheel = wheel(picker.window!!.decorView)!!
            // Clicking the item that is years positions past the checked one moves the year
            // forward, e.g. by 1 for the end day.
            yearWheel.performItemClick(null, yearWheel.checkedItemPosition + years, 0)
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aNewExhibitionWaitsForReview() {
        // Both storage permissions are granted up front, so the album pick below goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mediaFile("poster.jpg", byteArrayOf(7, 8, 9))
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        (page.supportFragmentManager.fragments.first { it is NewLandmarkDetailFragment } as NewLandmarkDetailFragment).addExhibitionTV.performClick()
        // The edit screen may be started from the page or from the application context, so both
        // shadows are checked.
        val intent = shadowOf(page).nextStartedActivity ?: shadowOf(RuntimeEnvironment.application).nextStartedActivity
        val act = Robolectric.buildActivity(ExhibitionEditActivity::class.java, intent).setup().get()
        val edit = act.supportFragmentManager.fragments.first { it is ExhibitionEditFragement } as ExhibitionEditFragement
        assertEquals("湖畔美术馆", edit.landmarkET.text.toString())
        assertTrue(SameCity.texts(act.window.decorView).contains("添加展览"))

        edit.nameET.setText("夏日水彩展")
        edit.priceET.setText("60")
        pickDay(edit.startDayTV, 0)
        pickDay(edit.endDayTV, 1)
        edit.selectPicIV.performClick()
        SameCity.frame()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        assertTrue(runUploads { edit.confirmCommitTV.isEnabled })
        edit.confirmCommitTV.performClick()

        assertTrue(idleUntil { act.isFinishing })
        assertEquals("创建成功，请等待管理员审核", ShadowToast.getTextOfLatestToast())
        val day = SimpleDateFormat("yyyy-MM-dd")
        val nextYear = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.time
        val added = backend.rows("exhibitionEdits").single()
        // The start is today at 00:00:00 and the end is the same day next year at 23:59:59, so
        // both picks are stored as whole days. type and status are objects, compared by their
        // name.
        assertEquals(listOf("夏日水彩展", "20", "60", day.format(java.util.Date()) + " 00:00:00", day.format(nextYear) + " 23:59:59", "EXHIBITION", "CHECKING"),
                listOf("name", "landmarkId", "price", "startDay", "endDay").map { added.get(it).asString } +
                        listOf("type", "status").map { added.getAsJsonObject(it).get("name").asString })
        // mainPicId links the new exhibition to the one upload row made by the poster pick.
        assertEquals(backend.rows("uploads").single().get("id").asString, added.get("mainPicId").asString)
    }
}
