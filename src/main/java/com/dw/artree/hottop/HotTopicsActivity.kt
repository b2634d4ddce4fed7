/*
 * Shows a hot-topics screen with six tappable tiles: the first two are backed by the presenter's
 * topics list and the other four by its articles list. onCreate adds the layout, wires the back
 * button and the tile clicks, then calls presenter.start(). loadHotTopicsSuccess, the View
 * callback, reads getHotTopics() and fills each tile's title and count line. Each click reads the
 * same presenter data again by a fixed index and opens TopicsActivity or ArticleActivity with that
 * item's id and name.
 */
package com.dw.artree.hottop

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import android.content.Context

class HotTopicsActivity : BaseFragmentActivity(), HotTopicsContract.View {

    /**
     * Built once when the activity is constructed, with this activity as its view, so filling the
     * tiles and handling taps both use the same presenter state.
     */
    override val presenter: HotTopicsContract.Presenter = HotTopicsPresenter(this)
    override lateinit var root: View

    /**
     * Every view field here is looked up on its first access, so none may be touched before
     * onCreate has added the layout.
     */
    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    private val daySignatureLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.day_signature_layout)
    }
    private val weeklyTopicsLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.weekly_topics_layout)
    }
    private val famousPaintingsLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.famous_paintings_layout)
    }
    private val paintPictureLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.paint_picture_layout)
    }
    private val recommendationLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.recommendation_layout)
    }
    private val artTheoryLayout: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.art_theory_layout)
    }

    /**
     * Each tile has a title view and a content view, and loadHotTopicsSuccess sets both.
     */
    private val daySignatureTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_day_signature)
    }
    private val daySignatureContentTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_day_signature_content)
    }
    private val weeklyTopicsTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_weekly_topics)
    }
    private val weeklyTopicsContenTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_weekly_topics_content)
    }
    private val famousPaintingsTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_famous_paintings)
    }
    private val famousPaintingsContenTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_famous_paintings_content)
    }
    private val paintPictureTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_paint_picture)
    }
    private val paintPictureContenTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_paint_picture_content)
    }
    private val recommendationTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_recommendation)
    }
    private val recommendationContentTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_recommendation_content)
    }
    private val artTheoryTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_art_theory)
    }
    private val artTheoryContentTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_art_theory_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the first lazy view access below, because that access is where
        // findViewById happens.
        addRootGroupView(R.layout.activity_hot_topics)
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle("热门专题")

        // Each handler calls getHotTopics() when the tap happens, so a tile opens whatever item
        // sits at its index at that moment.
        daySignatureLayout.setOnClickListener { openDaySignatureUI() }
        weeklyTopicsLayout.setOnClickListener { openWeeklyTopicsUI() }
        famousPaintingsLayout.setOnClickListener { openFamousPaintingsUI() }
        paintPictureLayout.setOnClickListener { openPaintPictureUI() }
        recommendationLayout.setOnClickListener { openRecommendationUI() }
        artTheoryLayout.setOnClickListener { openArtTheoryUI() }

        // Called last, after all listeners are in place.
        presenter.start()
    }

    /**
     * Fixed mapping: topics[0] and topics[1] fill the day-signature and weekly-topics tiles, and
     * articles[0] through articles[3] fill the famous-paintings, paint-picture, recommendation and
     * art-theory tiles. This needs at least 2 topics and 4 articles. Each content line puts the
     * article count before the separator and the view count after it, so articleCount 12 and
     * articleViewCount 3400 produce "12 篇文章 |  3400 阅读量", with two spaces after the bar.
     */
    override fun loadHotTopicsSuccess() {
        val hotTopics = presenter.hotTopics
        daySignatureTV.text = hotTopics.topics[0].name
        daySignatureContentTV.text =
            "${hotTopics.topics[0].articleCount} 篇文章 |  ${hotTopics.topics[0].articleViewCount} 阅读量"
        weeklyTopicsTV.text = hotTopics.topics[1].name
        weeklyTopicsContenTV.text =
            "${hotTopics.topics[1].articleCount} 篇文章 |  ${hotTopics.topics[1].articleViewCount} 阅读量"
        famousPaintingsTV.text = hotTopics.articles[0].name
        famousPaintingsContenTV.text =
            "${hotTopics.articles[0].articleCount} 篇文章 |  ${hotTopics.articles[0].articleViewCount} 阅读量"
        paintPictureTV.text = hotTopics.articles[1].name
        paintPictureContenTV.text =
            "${hotTopics.articles[1].articleCount} 篇文章 |  ${hotTopics.articles[1].articleViewCount} 阅读量"
        recommendationTV.text = hotTopics.articles[2].name
        recommendationContentTV.text =
            "${hotTopics.articles[2].articleCount} 篇文章 |  ${hotTopics.articles[2].articleViewCount} 阅读量"
        artTheoryTV.text = hotTopics.articles[3].name
        artTheoryContentTV.text =
            "${hotTopics.articles[3].articleCount} 篇文章 |  ${hotTopics.articles[3].articleViewCount} 阅读量"
    }

    /**
     * Uses topics[0], the same index that filled the day-signature tile, so the opened screen
     * matches the title shown.
     */
    private fun openDaySignatureUI() {
        TopicsActivity.start(
            this,
            presenter.hotTopics.topics[0].id,
            presenter.hotTopics.topics[0].name
        )
    }

    /**
     * Uses topics[1], matching the weekly-topics tile.
     */
    private fun openWeeklyTopicsUI() {
        TopicsActivity.start(
            this,
            presenter.hotTopics.topics[1].id,
            presenter.hotTopics.topics[1].name
        )
    }

    /**
     * Article tiles open ArticleActivity, and each handler uses the same articles index that
     * loadHotTopicsSuccess used for that tile.
     */
    private fun openFamousPaintingsUI() {
        ArticleActivity.start(
            this,
            presenter.hotTopics.articles[0].id,
            presenter.hotTopics.articles[0].name
        )
    }

    private fun openPaintPictureUI() {
        ArticleActivity.start(
            this,
            presenter.hotTopics.articles[1].id,
            presenter.hotTopics.articles[1].name
        )
    }

    private fun openRecommendationUI() {
        ArticleActivity.start(
            this,
            presenter.hotTopics.articles[2].id,
            presenter.hotTopics.articles[2].name
        )
    }

    private fun openArtTheoryUI() {
        ArticleActivity.start(
            this,
            presenter.hotTopics.articles[3].id,
            presenter.hotTopics.articles[3].name
        )
    }

    /**
     * The back key finishes this activity, yet the event still goes to super and its result is
     * returned, so the base class also sees the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        /**
         * The intent carries no extras, because the screen fetches its own data through the
         * presenter once it is created.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HotTopicsActivity::class.java))
        }
    }

}
