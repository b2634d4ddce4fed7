/*
 * Covers the vertical video feed of PlayVideoDetailListActivity, reached by tapping a row in
 * VideoPlatesFragment on the main screen's video tab. The first test checks that the feed opens on
 * the tapped video. It then likes it, follows its author and posts a comment, each checked as a
 * stored backend row. The second test seeds a video of user 1, deletes it from the share dialogs
 * and checks that the feed falls back to video 12. feed.presenter.detail tells which video is
 * current, and each stage waits on it before touching rows.
 */
package com.dw.artree.community.feeds

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.clickInLatestDialog
import com.dw.artree.model.HomeRecommend
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.next
import com.dw.artree.ui.community.VideoPlatesFragment
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListFragment_new
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A video of the video page opens the vertical video feed on that video (the player itself is the
 * platform VideoView stand-in and decodes nothing here); a like, a follow and a comment written there are stored.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun videoFeedShowsTheTappedVideoAndTakesAComment() {
        val main = main()
        main.findViewById<View>(R.id.community_video).performClick()
        val videos = { fragment<VideoPlatesFragment>(main) }
        assertTrue(idleUntil { videos()?.myPublishAdapter?.data?.isNotEmpty() == true })
        item(videos()!!.root.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.comment_iv).performClick()

        val player = next(main, PlayVideoDetailListActivity::class.java)
        val feed = Feeds.fragment<PlayVideoDetailListFragment_new>(player)!!
        // The feed is ready only once the presenter holds the tapped video, id 12.
        assertTrue(idleUntil { feed.presenter.detail?.id == 12L })
        val row = item(feed.recyclerview, 0)
        assertEquals("Bo", row.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // The count starts at 0, so reading 1 after the tap proves this like was counted.
        assertEquals("0", row.findViewById<TextView>(R.id.tv_like_nums).text.toString())
        // ll_item_d is the like control here; the stored like has targetType video and targetId
        // 12.
        row.findViewById<View>(R.id.ll_item_d).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "video" && it.get("targetId").asLong == 12L } })
        // The row is laid out again rather than reusing row, because after the like the list may
        // bind a different view at position 0.
        assertTrue(idleUntil { item(feed.recyclerview, 0).findViewById<TextView>(R.id.tv_like_nums).text.toString() == "1" })
        item(feed.recyclerview, 0).findViewById<View>(R.id.tv_follow).performClick()
        // Following from the row stores a follows row from user 1 to Bo, user 2.
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })

        feed.root.findViewById<EditText>(R.id.comment_emoji_et).setText("Nice light")
        feed.root.findViewById<View>(R.id.post_tv).performClick()
        assertTrue(idleUntil { backend.rows("comments").any { it.get("targetType").asString == "video" && it.get("content").asString == "Nice light" } })
    }

    @Test
    fun deletingTheLastVideoLeavesTheFeedOnTheOneBefore() {
        // Post 14 is a video by user 1 in plate 2, so the video tab must list two videos.
        backend.store.insert("posts", JsonParser().parse("""{"id": 14, "dtype": "video", "authorId": 1, "plateId": 2,
            "content": "My sketch", "createdDate": "2026-11-30 10:00:00"}""").asJsonObject)
        val main = main()
        main.findViewById<View>(R.id.community_video).performClick()
        val videos = { fragment<VideoPlatesFragment>(main) }
        assertTrue(idleUntil { videos()?.myPublishAdapter?.data?.size == 2 })
        // The position is found by id rather than assumed, since the order comes from the
        // backend's sorting.
        val mine = videos()!!.myPublishAdapter.data.indexOfFirst { (it as HomeRecommend).id == 14L }
        item(videos()!!.root.findViewById(R.id.recyclerView), mine).findViewById<View>(R.id.comment_iv).performClick()

        val player = next(main, PlayVideoDetailListActivity::class.java)
        val feed = Feeds.fragment<PlayVideoDetailListFragment_new>(player)!!
        assertTrue(idleUntil { feed.presenter.detail?.id == 14L })
        // The feed holds both videos, with the deleted one at position 1, after video 12.
        assertEquals(1, feed.mCurrentPosition)
        feed.ivShare.performClick()
        // The share dialog's temp view opens a further dialog, whose 删除 entry clickInLatestDialog
        // then taps.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.temp).performClick()
        clickInLatestDialog("删除")
        // videoList drops to one entry, and the post stays in the backend with isDel true rather
        // than being removed.
        assertTrue(idleUntil { feed.videoList.size == 1 })
        assertTrue(backend.rows("posts").single { it.get("id").asLong == 14L }.get("isDel").asBoolean)

        // the feed now shows and shares Bo's video, the one before
        item(feed.recyclerview, 0)
        // Once row 0 is laid out, the presenter must hold video 12 again.
        assertTrue(idleUntil { feed.presenter.detail?.id == 12L })
        feed.ivShare.performClick()
        // The share dialog opened now must show its collect entry, as it is expected to for Bo's
        // video 12.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.collect).visibility)
    }
}
