package com.dw.artree.personal

import android.view.View
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.member.StarForceActivity
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J78: the me tab of the main screen shows my summary from the server; its entries open their screens. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    private val backend = TestBackend("""{
        "config": {"servicePhone": "400-000-0000"},
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"}, {"id": 2, "nickname": "Bob"}, {"id": 3, "nickname": "Cid"}],
        "follows": [{"followerId": 1, "followeeId": 2}, {"followerId": 2, "followeeId": 1}, {"followerId": 3, "followeeId": 1}]
    }""")

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    @Test
    fun theMeTabShowsMySummaryAndOpensStarForce() {
        backend.login(1)
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001"}"""
        Prefs.isFirstLogin = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<QMUITabSegment>(R.id.tab).selectTab(4)
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        assertTrue(idleUntil { text(R.id.tv_follow_num) == "1" && text(R.id.tv_fans_num) == "2" })
        assertEquals("Ann", text(R.id.tv_nickname))

        activity.findViewById<View>(R.id.ll_star_force).performClick()
        assertEquals(StarForceActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }
}
