package com.dw.artree.community

import android.support.v7.widget.RecyclerView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.ui.common.CommonUsersActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: who liked a topic, newest first. */
@RunWith(RobolectricTestRunner::class)
class CommonUsersTest {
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

        assertEquals(listOf("Cy", "Ann"), adapter.data.map { it.nickname })
        assertEquals("点赞", likers.findViewById<QMUITopBar>(R.id.topbar).title.toString())
    }
}
