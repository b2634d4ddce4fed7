/*
 * Opens the old user home for user 2 while user 1 is signed in. It checks the name, the fan count
 * and the follow label, which come from the seeded follows. It also checks the dynamics list,
 * where topic 8 forwards topic 7 and quotes its original. The forwards screen opened from the home
 * must list the forward. The second test opens the fans and follows lists of user 2, whose only
 * fan is user 1 and whose only followee is user 3.
 */
package com.dw.artree.old

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MeCommentActivity
import com.dw.artree.activities.MeHomeFansActivity
import com.dw.artree.activities.MeHomeFocusActivity
import com.dw.artree.activities.UserHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old user home (opened as the old feeds open it from an author), its forwards, and the fans and follows lists. */
@RunWith(RobolectricTestRunner::class)
class OldUserHomeTest {
    /**
     * The follows rows make user 1 follow user 2 and user 2 follow user 3. Post 8 points at post 7
     * through origId, which makes it a forward.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}, {"id": 3, "nickname": "吴三"}],
        "follows": [{"followerId": 1, "followeeId": 2}, {"followerId": 2, "followeeId": 3}],
        "posts": [{"id": 7, "dtype": "topic", "authorId": 2, "content": "西湖边的写生", "createdDate": "2024-05-01 10:00:00"},
            {"id": 8, "dtype": "topic", "authorId": 2, "content": "转发一下", "origId": 7, "createdDate": "2024-05-02 10:00:00"}]}""")
            .apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    /**
     * Lays the view out at 1080 by 1920 before collecting texts, so the RecyclerView's rows exist
     * as children. It is called again for each check.
     */
    private fun shown(v: View): List<String> { v.measure(0, 0); v.layout(0, 0, 1080, 1920); return texts(v) }

    @Test
    fun userHomeShowsTheUserTheirDynamicsAndForwards() {
        // userId is put as an Int, and the screen must find it under that type.
        val act = Robolectric.buildActivity(UserHomeActivity::class.java, Intent().putExtra("userId", 2)).setup().get()
        val name = act.findViewById<TextView>(R.id.name_text_view)
        assertTrue(TestBackend.idleUntil { name.text.toString() == "周二" })
        // User 2 has one follower in the seed, user 1, so the count is 1.
        assertEquals("1", act.findViewById<TextView>(R.id.fan_count_text_view).text.toString())
        // User 1 already follows user 2, so the follow button shows 取消关注 rather than an offer to
        // follow.
        assertEquals("取消关注", act.findViewById<TextView>(R.id.focus_text_view).text.toString())
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })      // and the load-more row
        // the newest first: the forward, quoting the original
        assertTrue(shown(list).any { it.contains("转发一下") })
        // The quoted original shows as @ followed by its author's nickname, a colon and its
        // content.
        assertTrue(shown(list).contains("@周二:西湖边的写生"))

        // long_comment_layout starts the forwards screen. Its started intent is replayed to build
        // that screen.
        act.findViewById<View>(R.id.long_comment_layout).performClick()
        val forwards = Robolectric.buildActivity(MeCommentActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        val forwardList = forwards.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (forwardList.adapter?.itemCount ?: 0) > 0 })
        // The forwards list must include post 8's text.
        assertTrue(shown(forwardList).any { it.contains("转发一下") })
    }

    @Test
    fun fansAndFollowsListTheUsers() {
        // Both lists are opened for user 2 with userId put as an Int.
        val fans = Robolectric.buildActivity(MeHomeFansActivity::class.java, Intent().putExtra("userId", 2)).setup().get()
        val fanList = fans.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (fanList.adapter?.itemCount ?: 0) > 0 })
        // User 1 is user 2's only fan, from the first follows row.
        assertTrue(shown(fanList).contains("林一"))

        val focus = Robolectric.buildActivity(MeHomeFocusActivity::class.java, Intent().putExtra("userId", 2)).setup().get()
        val focusList = focus.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { (focusList.adapter?.itemCount ?: 0) > 0 })
        // User 3 is the only user that user 2 follows, from the second follows row.
        assertTrue(shown(focusList).contains("吴三"))
    }
}
