/*
 * Robolectric tests for the member screens: daily sign-in, the member center with growth records,
 * star force with the task center, and designations. The TestBackend is seeded with user 1 and
 * that user's records, and it logs in as user 1 when it is constructed; init then writes the
 * matching user into Prefs. Each test starts an activity and waits with idleUntil for the shown
 * texts. It then clicks and checks both the screen and the backend rows. Screens opened by a click
 * are built from the intent that the click started.
 */
package com.dw.artree.personal

import android.view.View
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.b
import com.dw.artree.server.l
import com.dw.artree.server.s
import com.dw.artree.ui.personal.member.DaySignActivity
import com.dw.artree.ui.personal.member.GrowthValueActivity
import com.dw.artree.ui.personal.member.MemberCenterActivity
import com.dw.artree.ui.personal.member.MyDesignationActivity
import com.dw.artree.ui.personal.member.StarForceActivity
import com.dw.artree.ui.personal.member.TaskCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar

/** Daily sign-in, member center and growth value, star force and the task center, designations. */
@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * Computed with the default calendar when the test instance is made, in yyyy-MM-dd form; a
     * sign seeded on that day gives a run of 1 before today's sign.
     */
    private val yesterday = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time)
    /**
     * Star force rows sum to 15 + (-5) = 10, and the newcomer task adds 20 for 30; growthCount 120
     * and distance 80 feed the member center texts.
     */
    private val backend = TestBackend("""{
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001", "growthCount": 120, "distance": 80,
                   "membershipLevel": {"level": 1}}],
        "signs": [{"userId": 1, "day": "$yesterday"}],
        "memberLevels": [{"level": 0, "picId": "v0"}, {"level": 1, "picId": "v1", "current": true}, {"level": 2, "picId": "v2"}],
        "growthRecords": [{"bzuserId": 1, "title": "发布动态", "incrValue": 20}],
        "starforces": [{"userId": 1, "incrValue": 15, "title": "每日签到", "monthTag": "2026-12"},
                       {"userId": 1, "incrValue": -5, "title": "抽奖", "monthTag": "2026-12"}],
        "tasks": [{"id": 30, "taskType": {"name": "NEW", "label": "新手任务"}, "name": {"name": "NWA", "label": "新手礼包"},
                   "descr": "领取新手星力", "starForceValue": 20}],
        "designations": [{"id": 20, "groupName": "PRIMARY", "name": {"name": "SKETCHER", "label": "速写家"}},
                         {"id": 21, "groupName": "PRIMARY", "name": {"name": "VISITOR", "label": "观展人"}}],
        "userDesignations": [{"userId": 1, "designationId": 20, "used": false}]
    }""").apply { login(1) }

    /**
     * Runs after the backend property, since Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    init {
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001"}"""
    }

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun signingInTodayIsStoredAndExtendsTheRun() {
        val act = Robolectric.buildActivity(DaySignActivity::class.java).setup().get()
        val root = act.window.decorView
        assertTrue(idleUntil { text(root, R.id.tv_sign_day_num) == "已连续签到 1 天" })

        root.findViewById<View>(R.id.iv_sign).performClick()
        // The tap adds today's row, so there are two sign rows and a run of 2, and the sign button
        // is then disabled.
        assertTrue(idleUntil { text(root, R.id.tv_sign_day_num) == "已连续签到 2 天" })
        assertEquals(2, backend.rows("signs").size)
        assertFalse(root.findViewById<View>(R.id.iv_sign).isEnabled)
    }

    @Test
    fun theMemberCenterShowsMyLevelAndOpensTheGrowthRecords() {
        val act = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        val root = act.window.decorView
        // The expected texts come from growthCount 120, level 1 and distance 80 in the seed.
        assertTrue(idleUntil { text(root, R.id.tv_growth_value) == "成长值120" })
        assertEquals("VIP1", text(root, R.id.tv_level))
        assertEquals("距下一等级还差80成长值", text(root, R.id.tv_show))

        root.findViewById<View>(R.id.tv_growth_value).performClick()
        val intent = startedIntent()!!
        assertEquals(GrowthValueActivity::class.java.name, intent.component!!.className)
        val growth = Robolectric.buildActivity(GrowthValueActivity::class.java, intent).setup().get()
        assertShows(growth, "发布动态", "+20")
    }

    @Test
    fun drawingTheNewcomerTaskAddsToMyStarForce() {
        val act = Robolectric.buildActivity(StarForceActivity::class.java).setup().get()
        // 10 is the seeded 15 plus -5; the -5 record is expected to show as 5 next to its title.
        assertShows(act, "10", "15", "5", "每日签到", "抽奖")

        act.findViewById<View>(R.id.rl_to_task).performClick()
        val intent = startedIntent()!!
        assertEquals(TaskCenterActivity::class.java.name, intent.component!!.className)
        val tasks = Robolectric.buildActivity(TaskCenterActivity::class.java, intent).setup().get()
        assertShows(tasks, "新手任务", "新手礼包")

        tasks.findViewById<View>(R.id.tv_task).performClick()
        // 10 plus the task's 20 gives 30; the backend must also hold a star-force row for task 30
        // worth 20.
        assertTrue(idleUntil { text(tasks.window.decorView, R.id.tv_star_force) == "30" })
        assertTrue(backend.rows("starforces").any { it.l("taskId") == 30L && it.l("incrValue") == 20L })
        // Lays the screen out again so the task row shows its state after the draw before the
        // button's enabled flag is read.
        shown(tasks)
        assertFalse(tasks.findViewById<View>(R.id.tv_task).isEnabled)
    }

    @Test
    fun wearingAnOwnedDesignationIsStored() {
        val act = Robolectric.buildActivity(MyDesignationActivity::class.java).setup().get()
        val root = act.window.decorView
        // Only designation 20 of the two is owned, and it is not yet used, hence (1/2).
        assertShows(act, "暂未获得", "速写家", "观展人", "(1/2)")

        root.findViewById<View>(R.id.tv_to_use).performClick()
        assertTrue(idleUntil { text(root, R.id.tv_used_designation) == "速写家" })
        // single() also checks that wearing it added no second userDesignations row.
        assertTrue(backend.rows("userDesignations").single().b("used"))
    }
}
