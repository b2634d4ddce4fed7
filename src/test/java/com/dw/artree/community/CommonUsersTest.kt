/*
 * Tests CommonUsersActivity, which lists users for a target id and a type. One test lists the
 * likers of topic 10. The other seeds landmark 5 with staff requests, artist requests and signs,
 * then opens a new screen for each type. Each list is read from the RecyclerView's LikerAdapter
 * after idleUntil sees it filled.
 */
package com.dw.artree.community

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.old.row
import com.dw.artree.server.obj
import com.dw.artree.ui.common.CommonUsersActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Who liked a topic, newest first; a landmark's staff, artists and lighters. */
@RunWith(RobolectricTestRunner::class)
class CommonUsersTest {
    /**
     * Users 1 and 3 like topic 10. User 2's like on article 10 shares the id but not the type, so
     * it must not be listed.
     */
    private val backend: TestBackend = detailBackend(""""posts": [{"id": 10, "dtype": "topic", "authorId": 2, "content": "A walk"}],
        "likes": [{"userId": 1, "targetType": "topic", "targetId": 10}, {"userId": 3, "targetType": "topic", "targetId": 10},
                  {"userId": 2, "targetType": "article", "targetId": 10}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsTheLikersOfTheTopic() {
        backend.store.insert("users", obj("id" to 3, "nickname" to "Cy"))
        val likers = open(CommonUsersActivity::class.java) { CommonUsersActivity.start(it, 10, CommonUsersActivity.TYPE_TOPIC) }
        val adapter = likers.findViewById<RecyclerView>(R.id.recycler_view).adapter as CommonUsersActivity.LikerAdapter
        assertTrue(idleUntil { adapter.data.isNotEmpty() })

        // User 3's like was seeded after user 1's, so it comes first.
        assertEquals(listOf("Cy", "Ann"), adapter.data.map { it.nickname })
        assertEquals("点赞", likers.findViewById<QMUITopBar>(R.id.topbar).title.toString())
    }

    @Test
    fun listsALandmarksStaffArtistsAndLighters() {
        backend.store.insert("users", obj("id" to 3, "nickname" to "Cy"))
        backend.store.insert("landmarks", obj("id" to 5, "name" to "Harbour Hall"))
        // Only requests with PASS status count: staff 2 is listed, and staff 3, who is still WAIT,
        // is not.
        backend.store.insert("staffRequests", obj("landmarkId" to 5, "staffId" to 2, "status" to "PASS"))
        backend.store.insert("staffRequests", obj("landmarkId" to 5, "staffId" to 3, "status" to "WAIT"))
        backend.store.insert("artistRequests", obj("landmarkId" to 5, "artistId" to 3, "status" to "PASS"))
        // User 2 signs once and user 1 signs twice.
        listOf(2, 1, 1).forEach { backend.store.insert("landmarkSigns", obj("landmarkId" to 5, "userId" to it)) }
        fun names(list: RecyclerView) = (list.adapter as CommonUsersActivity.LikerAdapter).data.map { it.nickname }
        // Opens a new screen for the given type and waits for its list to fill.
        fun list(type: String): RecyclerView {
            val list = open(CommonUsersActivity::class.java) { CommonUsersActivity.start(it, 5, type) }.findViewById<RecyclerView>(R.id.recycler_view)
            assertTrue(idleUntil { names(list).isNotEmpty() })
            return list
        }

        assertEquals(listOf("Bo"), names(list(CommonUsersActivity.TYPE_STAFF)))
        assertEquals(listOf("Cy"), names(list(CommonUsersActivity.TYPE_ARTISTS)))
        val lighters = list(CommonUsersActivity.TYPE_LIGHTER)
        assertEquals(listOf("Ann", "Bo"), names(lighters))
        // The first row's right label shows user 1's two signs as "+2".
        assertEquals("+2", lighters.row(0).findViewById<TextView>(R.id.right_tv).text.toString())
    }
}
