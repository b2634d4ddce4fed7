/*
 * Robolectric tests for the me tab of MainActivity and the screens its entries open. openMeTab
 * logs in as user 1, fills Prefs and waits out the doubleClick window. It then builds MainActivity
 * and selects tab 4. Each test clicks an entry and takes the started intent, builds that activity
 * from it, and checks its texts or the backend. The last test taps like twice before the first
 * answer arrives and expects one stored like and a count of 1.
 */
package com.dw.artree.personal

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.old.allFragments
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.NewMyFragment
import com.dw.artree.ui.personal.collections.MyCollectActivity
import com.dw.artree.ui.personal.collections.MyCollectPlatesFragment
import com.dw.artree.ui.personal.mypublish.MyPublishActivity
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesActivity
import com.dw.artree.ui.personal.member.StarForceActivity
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The me tab of the main screen shows my summary from the server; its entries open their screens. The same star force on the star force page. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    /**
     * Seed: user 1 follows only 2 and is followed by 2 and 3, giving 1 follow and 2 fans. Star
     * force is 15 - 5 = 10. There is one topic by user 1 in plate 5, and user 1 has also collected
     * it.
     */
    private val backend = TestBackend("""{
        "config": {"servicePhone": "400-000-0000"},
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001", "starCount": 42}, {"id": 2, "nickname": "Bob"}, {"id": 3, "nickname": "Cid"}],
        "follows": [{"followerId": 1, "followeeId": 2}, {"followerId": 2, "followeeId": 1}, {"followerId": 3, "followeeId": 1}],
        "homePlates": [{"id": 5, "name": "绘画"}],
        "posts": [{"id": 10, "authorId": 1, "plateId": 5, "dtype": "topic", "content": "晨练速写"}],
        "collects": [{"userId": 1, "targetType": "topic", "targetId": 10}],
        "starforces": [{"userId": 1, "incrValue": 15, "title": "每日签到"}, {"userId": 1, "incrValue": -5, "title": "抽奖"}]
    }""")

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    private fun openMeTab(): MainActivity {
        backend.login(1)
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001"}"""
        Prefs.isFirstLogin = false
        Thread.sleep(1100)      // the Me page skips its plates load within a second of the last guarded call (CommonUtils.doubleClick)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 4 is the tab these tests treat as the me tab.
        activity.findViewById<QMUITabSegment>(R.id.tab).selectTab(4)
        return activity
    }

    @Test
    fun theMeTabShowsMySummaryAndOpensStarForce() {
        val activity = openMeTab()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        // Both counts are waited for because they arrive from the backend after the view is
        // already up.
        assertTrue(idleUntil { text(R.id.tv_follow_num) == "1" && text(R.id.tv_fans_num) == "2" })
        assertEquals("Ann", text(R.id.tv_nickname))
        assertEquals("10", text(R.id.tv_star_force_num))

        activity.findViewById<View>(R.id.ll_star_force).performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(StarForceActivity::class.java.name, intent.component!!.className)
        // Under Robolectric the click only records the intent, so the test starts the activity
        // itself from it.
        val star = Robolectric.buildActivity(StarForceActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { star.findViewById<TextView>(R.id.tv_value)?.text?.toString() == "10" })
        assertShows(star, "每日签到")
        assertFalse(shown(star).contains("暂无记录"))   // the list has records, so its empty footer is hidden
    }

    @Test
    fun aPlateTileMyPublishAndMyCollectOpenTheirScreens() {
        val activity = openMeTab()
        // Recurses into child fragment managers because NewMyFragment may sit inside another
        // fragment; single() fails unless it is found exactly once.
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        val me = fragments(activity.supportFragmentManager).filterIsInstance<NewMyFragment>().single()
        // viewList fills only after the plates load, which the sleep in openMeTab lets run.
        assertTrue(idleUntil { me.viewList.isNotEmpty() })
        // Layout makes the plate page's RecyclerView bind its first tile before getChildAt(0) is
        // read.
        shown(me.root)
        me.viewList[0].findViewById<RecyclerView>(R.id.rvRV).getChildAt(0).findViewById<View>(R.id.container).performClick()
        val plate = startedIntent()!!
        assertEquals(MyPublishPlatesActivity::class.java.name, plate.component!!.className)
        assertShows(Robolectric.buildActivity(MyPublishPlatesActivity::class.java, plate).setup().get(), "晨练速写")

        activity.findViewById<View>(R.id.my_publish).performClick()
        val publish = startedIntent()!!
        assertEquals(MyPublishActivity::class.java.name, publish.component!!.className)
        // The plate name and 1, user 1's one post in it; the collect check below expects the same
        // for the single collect.
        assertShows(Robolectric.buildActivity(MyPublishActivity::class.java, publish).setup().get(), "绘画", "1")

        activity.findViewById<View>(R.id.my_collect).performClick()
        val collect = startedIntent()!!
        assertEquals(MyCollectActivity::class.java.name, collect.component!!.className)
        assertShows(Robolectric.buildActivity(MyCollectActivity::class.java, collect).setup().get(), "绘画", "1")
    }

    @Test
    fun myCollectWithCollectsHidesItsEmptyMessageAndListsTheCollectedPost() {
        openMeTab().findViewById<View>(R.id.my_collect).performClick()
        val collect = Robolectric.buildActivity(MyCollectActivity::class.java, startedIntent()!!).setup().get()
        assertShows(collect, "绘画", "晨练速写")
        assertFalse(shown(collect).contains("暂无收藏"))
    }

    /** Two quick taps on a collected post's like (the second before the first answer) leave it shown liked once, as stored. */
    @Test
    fun aQuickDoubleLikeInMyCollectShowsThePostLikedAsStored() {
        openMeTab().findViewById<View>(R.id.my_collect).performClick()
        val collect = Robolectric.buildActivity(MyCollectActivity::class.java, startedIntent()!!).setup().get()
        assertShows(collect, "晨练速写")
        // The fragment's own recyclerView, found across nested fragments, holds the collected
        // topic 10 as row 0.
        val list = allFragments(collect.supportFragmentManager).filterIsInstance<MyCollectPlatesFragment>().single().recyclerView
        val like = list.getChildAt(0).findViewById<View>(R.id.like_iv)
        like.performClick()
        // The second tap comes before the main looper has run the first answer.
        like.performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "topic" && it.get("targetId").asLong == 10L } })
        Thread.sleep(500)      // both answers are in
        // Runs the main-thread callbacks of both answers so the row's like state is settled before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        shown(collect)
        // One like is stored, so the count must read 1, not 2 or 0.
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(R.id.like_tv).text.toString())
    }
}
