/*
 * Follows a plate from the Recommend page's classify strip into HomeRecommendPlateActivity, and
 * from there to the publish screen. The plate's posts and tags are read from the
 * MyPublishPlatesFragment that the activity hosts. The publish menu's photography entry must start
 * PublishActivity with the plate's id and the publish type.
 */
package com.dw.artree.community.feeds

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.community.feeds.Feeds.fragment
import com.dw.artree.community.feeds.Feeds.item
import com.dw.artree.community.feeds.Feeds.main
import com.dw.artree.community.feeds.Feeds.next
import com.dw.artree.community.feeds.Feeds.texts
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.recommend.RecommendFragment
import com.dw.artree.ui.community.recommend.plate.HomeRecommendPlateActivity
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesFragment
import com.dw.artree.ui.publish.PublishActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A plate tile of the Recommend page opens the plate: its posts, its tags, and "publish here". */
@RunWith(RobolectricTestRunner::class)
class PlateTest {
    private val backend = Feeds.backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun plateListsItsPostsAndPublishesIntoIt() {
        val main = main()
        // A lambda, so each check looks the fragment up again; it may not exist yet on the first
        // tries.
        val recommend = { fragment<RecommendFragment>(main) }
        // All three plate tiles must be loaded before tile 0 is tapped.
        assertTrue(idleUntil { recommend()?.classifyAdapter?.data?.size == 3 })
        item(recommend()!!.header.findViewById(R.id.rv_recommend_classify), 0).findViewById<View>(R.id.container).performClick()

        val plate = next(main, HomeRecommendPlateActivity::class.java)
        assertTrue(texts(plate.window.decorView).contains("摄影"))
        val newest = { fragment<MyPublishPlatesFragment>(plate) }
        // Posts and tags arrive separately, so the wait needs both; tagList is read with !! once
        // the adapter has data.
        assertTrue(idleUntil { newest()?.myPublishAdapter?.data?.isNotEmpty() == true && newest()!!.tagList!!.isNotEmpty() })
        assertEquals(listOf(10L), newest()!!.myPublishAdapter.data.map { (it as HomeRecommend).id })
        assertEquals(listOf("水彩"), newest()!!.tagList!!.map { it.name })

        val root = newest()!!.root
        root.findViewById<View>(R.id.push_btn).performClick()
        // push_btn only opens the menu; the photography entry must be visible before it is tapped.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_menu_photography).visibility)
        root.findViewById<View>(R.id.ll_menu_photography).performClick()
        val publish = shadowOf(plate).nextStartedActivity
        assertEquals(PublishActivity::class.java.name, publish.component!!.className)
        // The plate id is read as a Serializable and compared with 1L, so it must travel as a
        // Long, not an Int.
        assertEquals(1L, publish.getSerializableExtra(PublishActivity.PLATEID))
        assertEquals("topic", publish.getStringExtra(PublishActivity.ARG_TYPE))
    }
}
