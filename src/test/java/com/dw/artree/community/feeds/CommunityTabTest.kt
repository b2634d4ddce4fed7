/*
 * Drives the main screen's community tab against the shared Feeds seed, with user 1 logged in.
 * Each test builds MainActivity, switches pages by clicking the tab's buttons, and looks the page
 * fragment up again through Feeds.fragment. That lookup goes through a lambda, because the
 * fragment may not exist yet when polling starts. Rows are laid out with Feeds.item before their
 * views are clicked. Follows, likes, messages and shares are then checked as rows in the backend.
 * The last test posts a sticky EventBus event and always clears it, since the default bus is
 * shared by every test in the process.
 */
package com.dw.artree.community.feeds

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.view.ViewPager
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.next
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.model.Follow
import com.dw.artree.model.HomeRecommend
import com.dw.artree.server.gson
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.ArticlePlatesFragment
import com.dw.artree.ui.community.HomePlatesFragment
import com.dw.artree.ui.community.NewCommunityFragment
import com.dw.artree.ui.community.VideoPlatesFragment
import com.dw.artree.ui.community.follow.NewFollowFragment
import com.dw.artree.ui.community.recommend.RecommendFragment
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The community tab of the main screen (tab 0): its Recommend, Follow, video and article pages. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    /**
     * The default page shows the carousel page's picture (a tap opens its topic), the plates, the bulletin ticker
     * and the recommended posts, weightiest first; an author can be followed there.
     */
    @Test
    fun recommendShowsPlatesBulletinsAndPosts() {
        val main = main()
        val page = { fragment<RecommendFragment>(main) }
        // Posts 10 and 11 are the only recommended ones, and three plates are seeded.
        assertTrue(idleUntil { page()?.recommendAdapter?.data?.size == 2 && page()!!.classifyAdapter.data.size == 3 })
        val recommend = page()!!
        // The weights 9 for post 11 and 5 for post 10 put 11 first.
        assertEquals(listOf(11L, 10L), recommend.recommendAdapter.data.map { (it as HomeRecommend).id })
        assertEquals(listOf("摄影", "短片", "评论"), recommend.classifyAdapter.data.map { it.name })
        // The ticker carries the one COMMUNITY bulletin title.
        assertTrue(idleUntil { recommend.ceremonyList == listOf("社区公约更新") })
        val banner = recommend.loopBanner
        // Only one carousel is seeded, and its targetEnv is INDEX.
        assertTrue(idleUntil { banner.adapter?.count == 1 })
        // The banner is measured at a fixed 1080 by 600 so its picture gets a non-zero layout
        // width.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        val picture = banner.findViewById<ImageView>(R.id.itemImage)
        // The height is 140/315 of the width with integer division; a width of 1080 gives 151200 /
        // 315 = 480.
        assertTrue(picture.layoutParams.width > 0 && picture.layoutParams.height == 140 * picture.layoutParams.width / 315)
        picture.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, opened.component!!.className)
        // The carousel's target is the string "10", yet it arrives as the long extra 10.
        assertEquals(10L, opened.getLongExtra(TopicDetailActivity.ARG_ID, 0))
        val list = recommend.root.findViewById<RecyclerView>(R.id.rv_recommend)
        // Adapter position 2 is expected to hold topic 10's row.
        val topic = item(list, 2)
        assertTrue(texts(topic).contains("A walk through the gallery"))
        topic.findViewById<View>(R.id.tvFollow).performClick()
        // Topic 10's author is user 2, so the follow is stored with user 1 as follower and user 2
        // as followee.
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
    }

    /**
     * Without follows the Follow page offers recommended posts (an artwork on sale, a video and a one-picture
     * topic among them, each drawn) and artists; 议价 sends the artwork to its seller and opens the chat with him;
     * following an artist is stored and hides his follow tab.
     */
    @Test
    fun followPageFollowsARecommendedArtist() {
        // Three more recommended posts by user 2 are added, dated after the seeded ones.
        listOf("""{"id": 14, "dtype": "artwork", "authorId": 2, "name": "窗", "sell": {"name": "SELL"}, "price": 12000, "recommend": true,
                   "mainPic": {"filePath": "p14", "width": 400, "height": 300}, "createdDate": "2026-12-05 10:00:00"}""",
               """{"id": 15, "dtype": "video", "authorId": 2, "plateId": 2, "content": "Studio light", "resolution": "720x1280",
                   "recommend": true, "createdDate": "2026-12-06 10:00:00"}""",
               """{"id": 16, "dtype": "topic", "authorId": 2, "plateId": 1, "content": "One window", "recommend": true,
                   "pics": [{"filePath": "p16", "width": 300, "height": 400}], "createdDate": "2026-12-07 10:00:00"}""")
                .forEach { backend.store.insert("posts", gson.fromJson(it, JsonObject::class.java)) }
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        // Six entries: index 0 holds the artist card and indexes 1 to 5 the five recommended
        // posts.
        assertTrue(idleUntil { page()?.adapter?.data?.size == 6 })
        val follow = page()!!
        val list = follow.root.findViewById<RecyclerView>(R.id.recycler_view)
        // The order follows creation date, newest first (16, 15, 14, 11, 10), not recommendWeight;
        // posts 12 and 13 are not recommended and are absent.
        assertEquals(listOf(16L, 15L, 14L, 11L, 10L), (1..5).map { (follow.adapter.data[it] as Follow).id })
        (1..5).forEach { item(list, it) }

        // Index 3 is artwork 14; the price and sale details seeded for it make its negotiation
        // button visible.
        val artwork = item(list, 3).findViewById<View>(R.id.tv_negotiation)
        assertEquals(View.VISIBLE, artwork.visibility)
        artwork.performClick()
        // The message goes from the reader (1) to the seller (2) and carries artwork 14.
        assertTrue(idleUntil { backend.rows("messages").any { it.get("fromId").asLong == 1L && it.get("toId").asLong == 2L && it.get("artworkId").asLong == 14L } })
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        // Feeds.next consumes the started intent, which is why the previous line only peeks.
        val chat = next(main, OneToOneChatActivity::class.java)
        assertEquals(2L, chat.intent.getLongExtra(OneToOneChatActivity.ARG_ID, 0))
        assertTrue(idleUntil { chat.v2Adapter.mData.any { it.type.name == "ARTWORK" && it.artwork.id == 14L } })

        val card = item(list, 0).findViewById<RecyclerView>(R.id.rv_recommend_follow_user)
        val artist = item(card, 0)
        assertEquals("Bo", artist.findViewById<TextView>(R.id.tv_home_recommend_follow_nickname).text.toString())
        assertEquals(View.VISIBLE, artist.findViewById<View>(R.id.tv_home_recommend_follow_tab).visibility)
        artist.findViewById<View>(R.id.tv_home_recommend_follow_tab).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
        // After the follow, the card's follow tab is awaited to become GONE.
        assertTrue(idleUntil { item(card, 0).findViewById<View>(R.id.tv_home_recommend_follow_tab).visibility == View.GONE })
    }

    /** A like from the Follow page is stored and the row's count goes up; a follow from the row is stored. */
    @Test
    fun likeAndFollowFromTheFeed() {
        val main = main()
        main.findViewById<View>(R.id.community_follow).performClick()
        val page = { fragment<NewFollowFragment>(main) }
        // Without extra posts the page holds the card plus posts 11 and 10, so the row is found by
        // id rather than by a fixed index.
        assertTrue(idleUntil { page()?.adapter?.data?.size == 3 })
        val follow = page()!!
        val list = follow.root.findViewById<RecyclerView>(R.id.recycler_view)
        val pos = follow.adapter.data.indexOfFirst { it is Follow && it.id == 10L }
        item(list, pos).findViewById<View>(R.id.like_iv).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "topic" && it.get("targetId").asLong == 10L } })
        assertTrue(idleUntil { item(list, pos).findViewById<TextView>(R.id.like_tv).text.toString() == "1" })
        item(list, pos).findViewById<View>(R.id.follow_tv).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })
        assertTrue(idleUntil { item(list, pos).findViewById<View>(R.id.follow_tv).visibility == View.GONE })
    }

    /** Sharing a row shows the platforms; a share to WeChat counts for the user's share task. */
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
        // Choosing a platform dismisses the dialog once the share is recorded.
        assertFalse(dialog.isShowing)
    }

    /** The video and article pages list their posts, newest first, with the article plates' tag strip; a video row's author can be followed. */
    @Test
    fun videoAndArticlePagesListTheirPosts() {
        val main = main()
        main.findViewById<View>(R.id.community_video).performClick()
        val videos = { fragment<VideoPlatesFragment>(main) }
        assertTrue(idleUntil { videos()?.myPublishAdapter?.data?.isNotEmpty() == true })
        // Post 12 is the only video in the seed.
        assertEquals(listOf(12L), videos()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })
        item(videos()!!.root.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.tvFollow).performClick()
        assertTrue(idleUntil { backend.rows("follows").any { it.get("followerId").asLong == 1L && it.get("followeeId").asLong == 2L } })

        main.findViewById<View>(R.id.community_article).performClick()
        val articles = { fragment<ArticlePlatesFragment>(main) }
        assertTrue(idleUntil { articles()?.myPublishAdapter?.data?.isNotEmpty() == true })
        // Only post 11 is an article; post 13 sits in the same plate but is a topic, so it is left
        // out.
        assertEquals(listOf(11L), articles()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })
    }

    /** A video plates page made without a title (newInstance's default) opens and lists the videos. */
    @Test
    fun platesPageWithoutATitleListsItsPosts() {
        val main = main()
        val plates = HomePlatesFragment.newInstance(plate = "videos")
        // commitNow attaches the fragment at once, so its child fragments can be searched while
        // idleUntil polls.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, plates).commitNow()
        val videos = { Feeds.find(plates.childFragmentManager.fragments, VideoPlatesFragment::class.java) }
        assertTrue(idleUntil { videos()?.myPublishAdapter?.data?.isNotEmpty() == true })
        assertEquals(listOf(12L), videos()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })
    }

    /** A tab request posted before the community tab exists (as after publishing an article) opens that page. */
    @Test
    fun tabRequestedBeforeTheTabExistsOpensThatPage() {
        // The event is posted sticky before MainActivity exists, so the community fragment can
        // still receive it after it subscribes.
        EventBus.getDefault().postSticky(Events.HomeTabEvent(3))
        try {
            val community = fragment<NewCommunityFragment>(main())!!
            // The pager index equals the event's argument, 3.
            assertEquals(3, community.root.findViewById<ViewPager>(R.id.community_viewpager).currentItem)
        } finally {
            // Clearing in finally keeps a failed assertion from leaking the sticky event into
            // later tests.
            EventBus.getDefault().removeAllStickyEvents()
        }
    }
}
