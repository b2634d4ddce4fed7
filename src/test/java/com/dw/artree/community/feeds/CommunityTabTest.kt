package com.dw.artree.community.feeds

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.model.Follow
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.ArticlePlatesFragment
import com.dw.artree.ui.community.VideoPlatesFragment
import com.dw.artree.ui.community.follow.NewFollowFragment
import com.dw.artree.ui.community.recommend.RecommendFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner

/** The community tab of the main screen (tab 0): its Recommend, Follow, video and article pages. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    /** J11: the default page shows the plates, the bulletin ticker and the recommended posts, weightiest first; an author can be followed there. */
    @Test
    fun recommendShowsPlatesBulletinsAndPosts() {
        val main = main()
        val page = { fragment<RecommendFragment>(main) }
        assertTrue(idleUntil { page()?.recommendAdapter?.data?.size == 2 && page()!!.classifyAdapter.data.size == 3 })
        val recommend = page()!!
        assertEquals(listOf(11L, 10L), recommend.recommendAdapter.data.map { (it as HomeRecommend).id })
        assertEquals(listOf("摄影", "短片", "评论"), recommend.classifyAdapter.data.map { it.name })
        assertTrue(idleUntil { recommend.ceremonyList == listOf("社区公约更新") })
        val list = recommend.root.findViewById<RecyclerView>(R.id.rv_recommend)
        val topic = item(list, 2)
        assertTrue(texts(topic).contains("A walk through the gallery"))
        topic.findViewById<View>(R.id.tvFollow).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
    }

    /** J09: without follows the Follow page offers recommended posts and artists; following an artist is stored. */
    @Test
    fun followPageFollowsARecommendedArtist() {
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        assertTrue(idleUntil { page()?.adapter?.data?.size == 3 })
        val follow = page()!!
        val list = follow.root.findViewById<RecyclerView>(R.id.recycler_view)
        val card = item(list, 0).findViewById<RecyclerView>(R.id.rv_recommend_follow_user)
        val artist = item(card, 0)
        assertEquals("Bo", artist.findViewById<TextView>(R.id.tv_home_recommend_follow_nickname).text.toString())
        artist.findViewById<View>(R.id.tv_home_recommend_follow_tab).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
    }

    /** J15: a like from the Follow page is stored and the row's count goes up. */
    @Test
    fun likeFromTheFeedChangesTheCount() {
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        assertTrue(idleUntil { page()?.adapter?.data?.size == 3 })
        val follow = page()!!
        val list = follow.root.findViewById<RecyclerView>(R.id.recycler_view)
        val pos = follow.adapter.data.indexOfFirst { it is Follow && it.id == 10L }
        item(list, pos).findViewById<View>(R.id.like_iv).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "topic" && it.get("targetId").asLong == 10L } })
        assertTrue(idleUntil { item(list, pos).findViewById<TextView>(R.id.like_tv).text.toString() == "1" })
    }

    /** J15: sharing a row shows the platforms; a share to WeChat counts for the user's share task. */
    @Test
    fun shareFromTheFeedIsReported() {
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        assertTrue(idleUntil { page()?.adapter?.data?.size == 3 })
        val follow = page()!!
        val list = follow.root.findViewById<RecyclerView>(R.id.recycler_view)
        val pos = follow.adapter.data.indexOfFirst { it is Follow && it.id == 10L }
        item(list, pos).findViewById<View>(R.id.share_iv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.weixin).performClick()
        assertTrue(idleUntil { backend.rows("shares").any { it.get("userId").asLong == 1L } })
        assertFalse(dialog.isShowing)
    }

    /** J12: the video and article pages list their posts, newest first, with the article plates' tag strip. */
    @Test
    fun videoAndArticlePagesListTheirPosts() {
        val main = main()
        main.findViewById<View>(R.id.community_video).performClick()
        val videos = { fragment<VideoPlatesFragment>(main) }
        assertTrue(idleUntil { videos()?.myPublishAdapter?.data?.isNotEmpty() == true })
        assertEquals(listOf(12L), videos()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })

        main.findViewById<View>(R.id.community_article).performClick()
        val articles = { fragment<ArticlePlatesFragment>(main) }
        assertTrue(idleUntil { articles()?.myPublishAdapter?.data?.isNotEmpty() == true })
        assertEquals(listOf(11L), articles()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })
    }
}
