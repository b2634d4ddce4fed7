/*
 * Covers the personal area's platform coupons, my collections and my artwork collections, against
 * a seeded backend where login(1) signs in user 1 and Prefs.user holds a certified profile. The
 * coupon tests pick the CouponListFragment of each tab by its coupon_type and read its adapter
 * data. The collection tests open MyCollection, or the screens its rows start, and read the
 * started intents. The artwork collection tests open ArtworkCollectionsActivity for user 1 and
 * drive its add row and collection rows. Most waits go through idleUntil, and @After stops the
 * backend and then calls resetEventBus.
 */
package com.dw.artree.personal

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.message.startedBy
import com.dw.artree.server.id
import com.dw.artree.server.l
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.server.nameOf
import com.dw.artree.server.s
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.personal.artworkcollections.ArtworkCollectionsActivity
import com.dw.artree.ui.personal.artworkcollections.EditArtworkCollectionActivity
import com.dw.artree.ui.personal.collections.MyCollection
import com.dw.artree.ui.personal.collections.articles.MyCollectArticleActivity
import com.dw.artree.ui.personal.collections.articles.MyCollectArticleFragment
import com.dw.artree.ui.personal.collections.articles.MyCollectArticlesAdapter
import com.dw.artree.ui.personal.collections.exhibition.MyCollectExhibitionActivity
import com.dw.artree.ui.personal.collections.exhibition.MyCollectExhibitionFragment
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.collections.artwork.MyCollectArtworkActivity
import com.dw.artree.ui.personal.collections.topics.MyCollectTopFragment
import com.dw.artree.ui.personal.collections.topics.MyTrendActivity
import com.dw.artree.ui.personal.artworks.ArtworksActivity
import com.dw.artree.ui.personal.coupon.CouponDetailActivity
import com.dw.artree.ui.personal.coupon.CouponListFragment
import com.dw.artree.ui.personal.coupon.MyCouponActivity
import com.dw.artree.ui.personal.PersonalContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Platform coupons, my collections, my artwork collections. */
@RunWith(RobolectricTestRunner::class)
class CollectionsAndCouponsTest {
    /**
     * The seed holds one post of each kind by user 2 and user 1's collects of all three. It also
     * holds a collect of article 10 by user 2, which must not count for user 1. Other rows: a
     * follow from 1 to 2, one usable and one used coupon of user 1, and one artwork collection of
     * user 1.
     */
    private val backend = TestBackend("""{
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"}, {"id": 2, "nickname": "Bob"}],
        "posts": [{"id": 10, "dtype": "article", "title": "论光影", "authorId": 2}, {"id": 11, "dtype": "topic", "content": "速写", "authorId": 2},
                  {"id": 12, "dtype": "artwork", "name": "静物", "authorId": 2}],
        "collects": [{"userId": 1, "targetType": "article", "targetId": 10}, {"userId": 1, "targetType": "topic", "targetId": 11},
                     {"userId": 2, "targetType": "article", "targetId": 10}, {"userId": 1, "targetType": "artwork", "targetId": 12}],
        "follows": [{"followerId": 1, "followeeId": 2}],
        "platformCoupons": [
            {"userId": 1, "endTime": "2099-12-31 23:59:59", "rule": {"name": "满100减20", "mode": {"name": "FULL", "label": "满减"},
             "type": {"name": "NORMAL", "label": "NORMAL"}, "reducePrice": 20, "maxPrice": 100, "endTime": "2099-12-31 23:59:59"}},
            {"userId": 1, "isUsed": true, "rule": {"name": "满50减5", "mode": {"name": "FULL", "label": "满减"},
             "type": {"name": "NORMAL", "label": "NORMAL"}, "reducePrice": 5, "maxPrice": 50}}],
        "artCollections": [{"userId": 1, "name": "素描集", "visible": {"name": "ALL", "label": "所有人"}}]
    }""").apply { login(1) }
    private val app get() = RuntimeEnvironment.getApplication()

    init {
        // Runs on every test instance. The uncertified test overwrites it with cert NONE before
        // opening its screen.
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001","cert":{"name":"CERTED","label":"已认证"}}"""
    }

    @After
    fun stop() {
        // The backend is stopped before the event bus is reset.
        backend.stop()
        resetEventBus()
    }

    @Test
    fun myCouponsListTheUsableAndTheUsedOnesOnTheirTabs() {
        val act = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        // Each tab has its own CouponListFragment, told apart by coupon_type. single throws if no
        // fragment or more than one has that type.
        fun list(type: String) = act.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>().single { it.coupon_type == type }
        // Only the unused seeded coupon belongs on the usable tab, so a non-empty list should hold
        // just that one.
        assertTrue(idleUntil { list(CouponListFragment.COUPON_USABLE).couponAdapter.data.isNotEmpty() })
        assertEquals(listOf("满100减20"), list(CouponListFragment.COUPON_USABLE).couponAdapter.data.map { it.rule.name })
        // The row texts come from the rule: reducePrice 20 shows as ¥ 20 and maxPrice 100 as
        // 满100使用.
        assertShows(act, "¥ 20", "满100使用", "立即使用")

        // Tab index 1 is the used tab. Its fragment's data is waited for because it arrives after
        // the tab is selected.
        act.findViewById<com.qmuiteam.qmui.widget.QMUITabSegment>(R.id.tab).selectTab(1)
        assertTrue(idleUntil { list(CouponListFragment.COUPON_USED).couponAdapter.data.map { it.rule.name } == listOf("满50减5") })
    }

    @Test
    fun aUsableCouponIsUsedInTheMallAndItsRowOpensItsDetail() {
        // Adds a GIFT coupon with maxPrice 0 beside the seeded NORMAL one, so the row actions of
        // both types show at once.
        backend.store.insert("platformCoupons", obj("userId" to 1L, "endTime" to "2099-12-31 23:59:59", "rule" to obj("name" to "赠品券",
                "mode" to obj("name" to "FULL", "label" to "满减"), "type" to obj("name" to "GIFT", "label" to "GIFT"), "reducePrice" to 10, "maxPrice" to 0)))
        val act = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        val usable = act.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>().single { it.coupon_type == CouponListFragment.COUPON_USABLE }
        assertShows(act, "赠送好友", "立即使用", "满100减20")
        val list = usable.recyclerView
        // Finds the NORMAL coupon's row among the list's bound children by its name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_coupon_name)?.text?.toString() == "满100减20" }

        // The action on a usable NORMAL coupon starts MainActivity.
        row.findViewById<View>(R.id.tv_coupon_action).performClick()
        assertEquals(MainActivity::class.java.name, startedActivity())
        // Tapping rl_select on the same row opens CouponDetailActivity, which must show the same
        // coupon's name.
        row.findViewById<View>(R.id.rl_select).performClick()
        val detail = startedIntent()!!
        assertEquals(CouponDetailActivity::class.java.name, detail.component!!.className)
        assertShows(Robolectric.buildActivity(CouponDetailActivity::class.java, detail).setup().get(), "满100减20")
    }

    /** 赠送好友 on a gift coupon sends it (the share sheet with the bonus link shows); it is then listed under 已赠送. */
    @Test
    fun aGiftCouponIsGivenToAFriendAndListedAsGiven() {
        // The inserted row is kept so its id can find the same coupon after it has been given
        // away.
        val gift = backend.store.insert("platformCoupons", obj("userId" to 1L, "endTime" to "2099-12-31 23:59:59", "rule" to obj("name" to "赠品券",
                "mode" to obj("name" to "FULL", "label" to "满减"), "type" to obj("name" to "GIFT", "label" to "GIFT"), "reducePrice" to 10, "maxPrice" to 0)))
        val act = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        // Uses firstOrNull rather than single because the given tab's fragment is looked up before
        // its tab has been selected.
        fun list(type: String) = act.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>().firstOrNull { it.coupon_type == type }
        assertShows(act, "赠送好友")
        val rows = list(CouponListFragment.COUPON_USABLE)!!.recyclerView
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_coupon_name)?.text?.toString() == "赠品券" }

        clickText(row, "赠送好友")
        // The share dialog appearing is waited for before the store is read.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertShows(ShadowDialog.getLatestDialog().window!!.decorView, "微信", "朋友圈", "QQ", "微博")
        // After giving, the coupon records user 1 as fromUserId and no longer has a userId.
        val sent = backend.rows("platformCoupons").single { it.l("id") == gift.l("id") }
        assertEquals(1L, sent.l("fromUserId"))
        assertEquals(null, sent.l("userId"))

        // Tab index 2 is the given tab, which must list only the gift coupon.
        act.findViewById<com.qmuiteam.qmui.widget.QMUITabSegment>(R.id.tab).selectTab(2)
        assertTrue(idleUntil { list(CouponListFragment.COUPON_GIVEN)?.couponAdapter?.data?.map { it.rule.name } == listOf("赠品券") })
    }

    @Test
    fun theTopicsAndArtworksOfMyCollectionsShowTheirAuthors() {
        val act = Robolectric.buildActivity(MyCollection::class.java).setup().get()
        val root = act.window.decorView
        // collect_tv counts the collected topics, and user 1 has collected one.
        assertTrue(idleUntil { root.findViewById<TextView>(R.id.collect_tv).text.toString() == "共收藏1条动态" })

        root.findViewById<View>(R.id.ll_trends).performClick()
        // The collected topic's author, user 2, shows as 已关注 because user 1 follows user 2 in the
        // seed.
        assertShows(Robolectric.buildActivity(MyTrendActivity::class.java, startedIntent()!!).setup().get(), "Bob", "已关注")
        root.findViewById<View>(R.id.ll_artwork).performClick()
        // The artwork row shows the collected artwork's name after its label, with the spacing
        // matched here, and its author.
        assertShows(Robolectric.buildActivity(MyCollectArtworkActivity::class.java, startedIntent()!!).setup().get(), "作品名:  静物", "Bob")
    }

    @Test
    fun myCollectionsCountByKindAndListTheCollectedArticles() {
        val act = Robolectric.buildActivity(MyCollection::class.java).setup().get()
        val root = act.window.decorView
        // article_tv counts only user 1's collects. User 2's collect of the same article must not
        // raise the count to 2.
        assertTrue(idleUntil { root.findViewById<TextView>(R.id.article_tv).text.toString() == "共收藏1篇文章" })
        assertEquals("共收藏1条动态", root.findViewById<TextView>(R.id.collect_tv).text.toString())

        root.findViewById<View>(R.id.ll_articles).performClick()
        // The articles row starts MyCollectArticleActivity. Its intent is checked and then
        // replayed.
        val intent = startedIntent()!!
        assertEquals(MyCollectArticleActivity::class.java.name, intent.component!!.className)
        val articles = Robolectric.buildActivity(MyCollectArticleActivity::class.java, intent).setup().get()
        assertShows(articles, "论光影", "Bob")
    }

    @Test
    fun aCollectedArticleRowOpensTheArticle() {
        // Opened without extras, the screen lists user 1's one collected article.
        val articles = Robolectric.buildActivity(MyCollectArticleActivity::class.java).setup().get()
        val list = articles.findViewById<RecyclerView>(R.id.recycler_view)
        assertShows(list, "论光影")
        // The first child is the only article row. Its container starts ArticleDetailActivity.
        list.getChildAt(0).findViewById<View>(R.id.container).performClick()
        val detail = startedIntent()!!
        assertEquals(ArticleDetailActivity::class.java.name, detail.component!!.className)
        // The default -1 is returned when ARG_ID is missing or was put under another type, so
        // either case fails the check.
        assertEquals(10L, detail.getLongExtra(ArticleDetailActivity.ARG_ID, -1))
    }

    /** Collected articles, topics and activities past the first page of 10 come on load-more; the articles' header counts them all. */
    @Test
    fun myCollectedArticlesTopicsAndActivitiesLoadTheirNextPage() {
        (1..11).forEach {
            // Each pass adds one article, one topic and one activity, each with a collect by user
            // 1. Added to the seeded collects, that gives 12 articles, 12 topics and 11
            // activities, against a page of 10.
            val rows = listOf("article" to backend.store.insert("posts", obj("dtype" to "article", "title" to "文章$it", "authorId" to 2L)),
                    "topic" to backend.store.insert("posts", obj("dtype" to "topic", "content" to "动态$it", "authorId" to 2L)),
                    "activity" to backend.store.insert("exhibitions", obj("name" to "活动$it", "type" to nameLabel("ACTIVITY"),
                            "startDay" to "2099-05-01", "lowestPrice" to 0, "highestPrice" to 0)))
            // Each collect targets the row just inserted, by the id the store gave it.
            rows.forEach { (type, row) -> backend.store.insert("collects", obj("userId" to 1L, "targetType" to type, "targetId" to row.id)) }
        }
        val articles = Robolectric.buildActivity(MyCollectArticleActivity::class.java).setup().get()
        val articleList = articles.supportFragmentManager.fragments.filterIsInstance<MyCollectArticleFragment>().single()
        val articleRows = articles.findViewById<RecyclerView>(R.id.recycler_view).adapter as MyCollectArticlesAdapter
        // The first page stops at 10. onLoadMoreRequested then asks for the next page, which holds
        // the remaining 2.
        assertTrue(idleUntil { articleRows.data.size == 10 })
        articleList.onLoadMoreRequested()
        assertTrue(idleUntil { articleRows.data.size == 12 })
        // The header shows the full count of 12 even though the rows were loaded over two pages.
        assertShows(articles, "共收藏12篇文章")

        val topics = Robolectric.buildActivity(MyTrendActivity::class.java).setup().get()
        val topicList = topics.supportFragmentManager.fragments.filterIsInstance<MyCollectTopFragment>().single()
        assertTrue(idleUntil { topicList.adapter.data.size == 10 })
        topicList.onLoadMoreRequested()
        assertTrue(idleUntil { topicList.adapter.data.size == 12 })

        // The activities screen is opened through its own start method, called with 2.
        val activities = Robolectric.buildActivity(MyCollectExhibitionActivity::class.java, startedBy { MyCollectExhibitionActivity.start(it, 2) }).setup().get()
        val activityList = activities.supportFragmentManager.fragments.filterIsInstance<MyCollectExhibitionFragment>().single()
        assertTrue(idleUntil { activityList.adapter.data.size == 10 })
        activityList.onLoadMoreRequested()
        // 11 activities are collected: 10 on the first page and 1 on the next.
        assertTrue(idleUntil { activityList.adapter.data.size == 11 })
    }

    /** An artwork for sale priced "120." (a dot with no fraction) is listed at 120 yuan. */
    @Test
    fun theArtworksOfACollectionListAPriceEndingInABareDot() {
        // The seeded collection has no id in the seed, so the id the store gave it is read back.
        val collection = backend.rows("artCollections").single().id
        backend.store.insert("categories", obj("id" to 3L, "name" to "素描"))
        // An artwork for SELL in category 3, whose price is the string "120." with nothing after
        // the dot.
        backend.store.insert("posts", obj("dtype" to "artwork", "name" to "习作", "authorId" to 1L, "collectionId" to collection,
                "categoryId" to 3L, "sell" to nameLabel("SELL", "出售"), "price" to "120."))
        // Opens the artwork collections of user 1, with PLATESID 5. The same extras are used by
        // the create and certification tests below.
        val intent = Intent(app, ArtworkCollectionsActivity::class.java).putExtra(PersonalContract.ARG_UID, 1L).putExtra("PLATESID", 5L)
        val list = Robolectric.buildActivity(ArtworkCollectionsActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.recycler_view)
        assertShows(list, "素描集")
        // Child 0 is the add row, as the create test shows, so child 1 is the seeded collection's
        // row.
        list.getChildAt(1).findViewById<View>(R.id.container).performClick()

        val artworks = Robolectric.buildActivity(ArtworksActivity::class.java, startedIntent()!!).setup().get()
        // The labels use full-width colons and must match exactly. The price "120." must be shown
        // as 120元.
        assertShows(artworks, "作品名：习作", "价格：120元")
    }

    @Test
    fun creatingAnArtworkCollectionIsStored() {
        val intent = Intent(app, ArtworkCollectionsActivity::class.java).putExtra(PersonalContract.ARG_UID, 1L).putExtra("PLATESID", 5L)
        val act = Robolectric.buildActivity(ArtworkCollectionsActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertShows(list, "素描集")

        // The add row sits in the first child. For a certified user, tapping it starts the
        // collection editor.
        list.getChildAt(0).findViewById<View>(R.id.add_rl).performClick()
        val edit = startedIntent()!!
        assertEquals(EditArtworkCollectionActivity::class.java.name, edit.component!!.className)
        val editor = Robolectric.buildActivity(EditArtworkCollectionActivity::class.java, edit).setup().get()
        editor.findViewById<EditText>(R.id.name_et).setText("油画集")
        // Tapping delete_tv stores the new collection, as the next wait checks.
        editor.findViewById<View>(R.id.delete_tv).performClick()

        assertTrue(idleUntil { backend.rows("artCollections").any { it.s("name") == "油画集" } })
        val made = backend.rows("artCollections").single { it.s("name") == "油画集" }
        assertEquals(1L, made.l("userId"))
        // The new collection belongs to user 1 and is stored with visibility ALL.
        assertEquals("ALL", made.nameOf("visible"))
    }

    @Test
    fun anUncertifiedUserIsAskedToCertifyBeforeAddingACollection() {
        // cert NONE is set before the screen opens, so that the add row is refused.
        Prefs.user = """{"id":1,"nickname":"Ann","cert":{"name":"NONE","label":""}}"""
        val intent = Intent(app, ArtworkCollectionsActivity::class.java).putExtra(PersonalContract.ARG_UID, 1L).putExtra("PLATESID", 5L)
        val act = Robolectric.buildActivity(ArtworkCollectionsActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertShows(list, "素描集")

        list.getChildAt(0).findViewById<View>(R.id.add_rl).performClick()
        // No activity is started. Instead a dialog asks for real-name certification with the text
        // checked next.
        assertEquals(null, startedIntent())
        assertTrue("上传作品需要完成实名认证,是否现在进行实名认证?" in shown(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
