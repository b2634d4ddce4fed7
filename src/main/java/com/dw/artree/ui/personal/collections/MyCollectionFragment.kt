/*
 * Builds the "my collections" screen. It inflates the layout, wires the top bar's back button and
 * six rows that each open a collection list screen, and asks the presenter to fetch counts on
 * every resume. Once the request succeeds, the presenter calls loadCollecSuccess, and the fragment
 * reads the counts from the presenter's collectionModel to fill six labels. Views are looked up
 * lazily from root, so none may be touched before onCreateView assigns root.
 */
package com.dw.artree.ui.personal.collections

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.ui.personal.collections.articles.MyCollectArticleActivity
import com.dw.artree.ui.personal.collections.artwork.MyCollectArtworkActivity
import com.dw.artree.ui.personal.collections.exhibition.MyCollectExhibitionActivity
import com.dw.artree.ui.personal.collections.landmark.MyCollectLandmarkActivity
import com.dw.artree.ui.personal.collections.topics.MyTrendActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * 我的收藏
 */

class MyCollectionFragment : BaseFragment(), MyCollectionContract.View {

    /**
     * Each lazy lookup runs once and caches its view, so if it first runs before root is assigned,
     * the lateinit access throws.
     */
    val trends: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_trends) }
    val article: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_articles) }
    val artwork: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_artwork) }
    val landmark: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_landmark) }
    val exhibition: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_exhibition) }
    val activityLayout: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_activity) }
    val trendTv: TextView by lazy { root.findViewById<TextView>(R.id.collect_tv) }
    val articleTv: TextView by lazy { root.findViewById<TextView>(R.id.article_tv) }
    val artworkTv: TextView by lazy { root.findViewById<TextView>(R.id.artwork_tv) }
    val landmarkTv: TextView by lazy { root.findViewById<TextView>(R.id.landmark_tv) }
    val exhibitionTv: TextView by lazy { root.findViewById<TextView>(R.id.exhibition_tv) }
    val activityTv: TextView by lazy { root.findViewById<TextView>(R.id.activity_tv) }
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override lateinit var root: View

    override fun onCreateView(): View {
        // context!! throws if the fragment is not attached, and root must be set before init()
        // because init reaches the lazy views.
        root = context!!.inflate(R.layout.fragment_my_collection)
        init()
        return root
    }

    /**
     * Created on first use, which is normally the start() call in onResume, with this fragment as
     * the view it reports back to.
     */
    override val presenter: MyCollectionPresenter by lazy { MyCollectionPresenter(this) }

    /**
     * Only sets up click handlers and the title; the counts are filled in later, by
     * loadCollecSuccess.
     */
    fun init() {

        // Top bar
        topbar.addLeftBackImageButton().setOnClickListener { activity!!.finish() }
        topbar.setTitle("我的收藏")

        // 点击进入动态收藏
        trends.setOnClickListener{
            MyTrendActivity.start(activity!!)
        }
        // 点击进入文章收藏
        article.setOnClickListener {
            MyCollectArticleActivity.start(activity!!)
        }
        // 点击进入艺术品收藏
        artwork.setOnClickListener {
            MyCollectArtworkActivity.start(activity!!)
        }
        // 点击进入地标收藏
        landmark.setOnClickListener {
            MyCollectLandmarkActivity.start(activity!!)
        }
        // 点击进入展览票务收藏(展览)
        exhibition.setOnClickListener {
            // type 展览类型 1 展览 2 活动
            MyCollectExhibitionActivity.start(activity!!,1)
        }
        // 点击进入展览票务收藏(活动)
        activityLayout.setOnClickListener {
            // type 展览类型 1 展览 2 活动
            MyCollectExhibitionActivity.start(activity!!,2)
        }
    }

    override fun onResume() {
        // Counts are refetched every time the fragment resumes, not just the first time it is
        // shown.
        super.onResume()
        // Start presenter
        presenter.start()
    }

    /**
     * Reached only from the presenter's success callback, after collectionModel is assigned; for
     * example, a topicCount of 3 renders "共收藏3条动态".
     */
    override fun loadCollecSuccess() {
        presenter.collectionModel.let {
            trendTv.text = "共收藏${it.topicCount.toString()}条动态"
            articleTv.text = "共收藏${it.articleCount.toString()}篇文章"
            artworkTv.text = "共收藏${it.artworkCount.toString()}个作品"
            landmarkTv.text = "共收藏${it.landmarkCount.toString()}个地标"
            exhibitionTv.text = "共收藏${it.exhibitionCount.toString()}个票务"
            activityTv.text = "共收藏${it.activityCount.toString()}个活动"
        }
    }

}
