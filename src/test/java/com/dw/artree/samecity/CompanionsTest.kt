/*
 * Tests the companion list and my companion posts against a test backend. One test taps join and
 * checks both the stored join row and the group chat launch. Another stops the backend's server
 * mid-list to show that a failed load-more page arrives on the next request. A third rebinds one
 * view holder from a joined companion to an unjoined one to check the join button resets. The last
 * checks that my posts show a post by user 1 and not 周末一起看版画.
 */
package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.companion.MyCompanionActivity
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.ui.chat.GroupChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Joining a companion post from the companion list (then its group chat opens); my companion posts. */
@RunWith(RobolectricTestRunner::class)
class CompanionsTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun joiningACompanionStoresTheJoinAndOpensTheGroupChat() {
        val list = SameCity.open(BookingExhibitionListActivity::class.java) { BookingExhibitionListActivity.startBookingExhibitionListActivity(it) }
        SameCity.waitForText(list, "周末一起看版画")

        SameCity.clickInRow(list.findViewById<RecyclerView>(R.id.bookRV), 0, R.id.tv_join_in)

        assertTrue(idleUntil { backend.rows("companionJoins").isNotEmpty() })
        val join = backend.rows("companionJoins").single()
        // The join records companion 50 and user 1, the id these tests treat as the current user.
        // joinState is an object, compared by its name through nameOf.
        assertEquals(listOf(50L, 1L, "SUCCEED"), listOf(join.get("companionId").asLong, join.get("userId").asLong, join.nameOf("joinState")))
        assertTrue(idleUntil { shadowOf(list).peekNextStartedActivity()?.component?.className == GroupChatActivity::class.java.name })
    }

    /** A page of the companion list that failed to load (the backend was away) comes on the next load-more. */
    @Test
    fun aPageThatFailedToLoadComesOnTheNextLoadMore() {
        (1..10).forEach { backend.store.insert("companions", obj("userId" to 2L, "exhibitionId" to 30L, "date" to "2099-05-02", "description" to "约伴$it",
                "personLimit" to 4, "genderLimit" to obj("name" to "ALL", "label" to "不限"), "workingState" to obj("name" to "C_PROCESS", "label" to "进行中"))) }
        val list = SameCity.open(BookingExhibitionListActivity::class.java) { BookingExhibitionListActivity.startBookingExhibitionListActivity(it) }
        // Only ten rows show after the first load, although the store also holds 周末一起看版画, which is
        // why that one arrives as the eleventh item later.
        assertTrue(idleUntil { list.adapter.data.size == 10 })

        // The port is kept so the server can come back at the same address the app is already
        // calling.
        val port = backend.server.port
        backend.server.stop()
        // isRefreshing is set by hand so the wait below can tell when the failed request has been
        // handled, which clears it.
        list.refreshSRL.isRefreshing = true
        list.onLoadMoreRequested()
        assertTrue(idleUntil { !list.refreshSRL.isRefreshing })
        backend.server.start(port)
        // After the restart, this second load-more must ask again for the page that failed, not
        // the one after it.
        list.onLoadMoreRequested()

        assertTrue(idleUntil { list.adapter.data.size == 11 })
        assertEquals("周末一起看版画", list.adapter.data.last().description)
    }

    /** A row that showed a companion I joined, bound again to one I have not joined, lets me join it. */
    @Test
    fun aReusedRowOfAJoinedCompanionCanJoinTheNext() {
        val joined = backend.store.insert("companions", obj("userId" to 2L, "exhibitionId" to 30L, "date" to "2099-05-02", "description" to "已加入的约伴",
                "personLimit" to 4, "genderLimit" to obj("name" to "ALL", "label" to "不限"), "workingState" to obj("name" to "C_PROCESS", "label" to "进行中")))
        backend.store.insert("companionJoins", obj("companionId" to joined.get("id").asLong, "userId" to 1L, "joinState" to obj("name" to "SUCCEED", "label" to "成功")))
        val list = SameCity.open(BookingExhibitionListActivity::class.java) { BookingExhibitionListActivity.startBookingExhibitionListActivity(it) }
        assertTrue(idleUntil { list.adapter.data.size == 2 })

        // One holder is created and bound twice, as a RecyclerView does when it reuses a row, so
        // any state left by the joined companion would still show on the button.
        val holder = list.adapter.createViewHolder(list.findViewById<RecyclerView>(R.id.bookRV), list.adapter.getItemViewType(0))
        list.adapter.bindViewHolder(holder, list.adapter.data.indexOfFirst { it.hasJoined })
        list.adapter.bindViewHolder(holder, list.adapter.data.indexOfFirst { !it.hasJoined })
        val button = holder.getView<TextView>(R.id.tv_join_in)
        // The label 参加 together with an enabled button is the unjoined state; a leftover joined
        // state would fail here.
        assertEquals(listOf("参加", true), listOf(button.text.toString(), button.isEnabled))
    }

    @Test
    fun myCompanionPostsListTheOnesICreated() {
        backend.store.insert("companions", obj("userId" to 1L, "exhibitionId" to 30L, "date" to "2099-06-01", "description" to "我发起的看展",
                "personLimit" to 3, "genderLimit" to obj("name" to "ALL", "label" to "不限"), "workingState" to obj("name" to "C_PROCESS", "label" to "进行中")))
        val mine = SameCity.open(MyCompanionActivity::class.java) { MyCompanionActivity.start(it) }
        SameCity.waitForText(mine, "我发起的看展")
        assertTrue(SameCity.texts(mine.window.decorView).none { it.contains("周末一起看版画") })
    }
}
