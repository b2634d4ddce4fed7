/*
 * Drives the Follow page's recommended-artists flow against a backend made by Feeds.backend(),
 * checking both what the screens show and which rows the backend stores. The first test goes from
 * the main screen to NewFollowFragment, then to HomeRecommendFollowActivity. It reads each list
 * through its adapter and taps views in rows that Feeds.item lays out. The second test opens the
 * artist list directly, stops the backend's server for one load-more, then restarts it on the same
 * port. Each test instance gets its own backend from the field initialiser, and stop() shuts it
 * down after the test.
 */
package com.dw.artree.community.feeds

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.next
import com.dw.artree.server.gson
import com.dw.artree.ui.community.follow.NewFollowFragment
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** "more" on the recommended artists of the Follow page lists the artists with their posts; following one is stored. */
@RunWith(RobolectricTestRunner::class)
class FollowMoreTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun moreArtistsListsThemAndFollows() {
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        // The Follow page's adapter must hold three entries before row 0 is read; tapping earlier
        // could find no row with the more button.
        assertTrue(idleUntil { page()?.adapter?.data?.size == 3 })
        item(page()!!.root.findViewById(R.id.recycler_view), 0).findViewById<View>(R.id.tv_follow_more).performClick()

        val more = next(main, HomeRecommendFollowActivity::class.java)
        assertTrue(idleUntil { more.recommendFollowAdapter.data.isNotEmpty() })
        // single() fails unless exactly one artist is listed, so adding another recommended artist
        // to the backend data would break this check.
        val artist = more.recommendFollowAdapter.data.single()
        assertEquals("Bo", artist.user.nickname)
        // The artist's posts are expected with the higher id first: 12, then 10.
        assertEquals(listOf(12L, 10L), artist.dynamices.map { it.id.toLong() })

        val row = item(more.recommendFollowRV, 0)
        assertEquals("Bo", row.findViewById<TextView>(R.id.name).text.toString())
        row.findViewById<View>(R.id.follow).performClick()
        // The follow must reach the backend as a follows row from user 1 to user 2 before the
        // button's hiding is checked.
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
        assertTrue(idleUntil { item(more.recommendFollowRV, 0).findViewById<View>(R.id.follow).visibility == View.GONE })
    }

    /** A load-more that fails (the backend unreachable) leaves the page to ask for: the next scroll to the end lists its artist. */
    @Test
    fun failedLoadMoreAsksForTheSamePageAgain() {
        (100L..109L).forEach { backend.store.insert("users", gson.fromJson("""{"id": $it, "nickname": "A$it", "isArtist": true}""", JsonObject::class.java)) }
        // The ten artists inserted above (ids 100 to 109) plus the one already listed make eleven,
        // so a first page of ten leaves one artist for the next page.
        val more = Robolectric.buildActivity(HomeRecommendFollowActivity::class.java).setup().get()
        assertTrue(idleUntil { more.recommendFollowAdapter.data.size == 10 })
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        val port = backend.server.port
        backend.server.stop()
        // Laying out position 10 reaches the end of the list, which asks for the next page while
        // the server is down.
        item(more.recommendFollowRV, 10)
        // After the failure the load-more view must be back in STATUS_DEFAULT rather than stuck
        // loading, so a later scroll can ask again.
        assertTrue(idleUntil { more.recommendFollowAdapter.loadMoreView.loadMoreStatus == LoadMoreView.STATUS_DEFAULT })
        backend.server.start(port)
        item(more.recommendFollowRV, 10)
        // A size of 11 shows the same second page was asked for again and its one artist was
        // appended.
        assertTrue(idleUntil { more.recommendFollowAdapter.data.size == 11 })
    }
}
