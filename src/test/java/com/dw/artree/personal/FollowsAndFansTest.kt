/*
 * Robolectric tests for user 1's follows and fans screens, run against a TestBackend seeded from
 * the JSON below. Each test logs in as user 1 and starts the activity with an intent carrying id
 * 1. It then waits with idleUntil until names() reads the expected nicknames from the laid-out
 * list, and checks the list or the stored follows rows. stop() runs after each test.
 */
package com.dw.artree.personal

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.personal.PersonalFansActivity
import com.dw.artree.ui.personal.PersonalFollowActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** My follows and my fans (follow back), as the me tab's follow and fan counts open them. */
@RunWith(RobolectricTestRunner::class)
class FollowsAndFansTest {
    /**
     * Seed: user 1 follows 2 and 3, and only 4 follows 1, so the follows list should read Bob and
     * Cid and the fans list only Dan.
     */
    private val backend = TestBackend("""{
        "users": [{"id": 1, "nickname": "Ann"}, {"id": 2, "nickname": "Bob"}, {"id": 3, "nickname": "Cid"}, {"id": 4, "nickname": "Dan"}],
        "follows": [{"followerId": 1, "followeeId": 2}, {"followerId": 1, "followeeId": 3}, {"followerId": 4, "followeeId": 1}]
    }""")

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    private fun names(list: RecyclerView): List<String> {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create and bind its
        // rows; until then childCount can be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Rows without a nickname_tv are dropped by mapNotNull rather than failing.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.nickname_tv)?.text?.toString() }
    }

    @Test
    fun myFollowsListTheUsersIFollow() {
        backend.login(1)
        val intent = Intent(RuntimeEnvironment.application, PersonalFollowActivity::class.java).putExtra(PersonalFollowActivity.ARG_ID, 1L)
        val activity = Robolectric.buildActivity(PersonalFollowActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Compared as sets, so the order in which the screen lists the two users does not matter.
        assertTrue(idleUntil { names(list).toSet() == setOf("Bob", "Cid") })
    }

    @Test
    fun followingAFanBackIsStored() {
        backend.login(1)
        val intent = Intent(RuntimeEnvironment.application, PersonalFansActivity::class.java).putExtra("id", 1L)
        val activity = Robolectric.buildActivity(PersonalFansActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { names(list) == listOf("Dan") })

        // Row 0 is Dan, the only fan; following him back counts once a follows row from 1 to 4
        // appears in the backend.
        list.getChildAt(0).findViewById<View>(R.id.oper_iv).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 4L } })
    }
}
