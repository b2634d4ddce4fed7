/*
 * Shows every tag of one plate in a refreshable list, and opens a tag's topic list when a row is
 * tapped. The plate id arrives as the "platesid" extra, which start writes. onCreate attaches the
 * layout, wires up the views, and then asks the presenter for tags. The presenter fills
 * tagsAdapter and stops the spinner. A pull to refresh repeats the same request.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Tag
import com.dw.artree.ui.personal.TagListActiivty
import com.qmuiteam.qmui.widget.QMUITopBar

class AllTagsActivity : BaseFragmentActivity(), AllTagsContract.View {
    /**
     * These views are looked up from rootView on first use, so they can only be touched after
     * addRootGroupView has run.
     */
    override val swipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    override val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerview) }
    override val tagsAdapter = TagsListAdapter()
    override val presenter: AllTagsContract.Presenter = AllTagsPresenter(this)
    val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    override lateinit var root: View
    /**
     * Reads the same "platesid" key that start puts into the intent.
     */
    val plateId: Long by lazy { intent.extras.getLong("platesid") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initView, because initView is the first code to resolve the lazy
        // views from this layout.
        addRootGroupView(R.layout.activity_topbar_swipe_recyclerview)
        initView()
        // hideNoUse is true both here and on refresh, so the screen always asks for the filtered
        // list.
        presenter.getTags(plateId, true)
    }

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("全部话题")
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // The activity is its own refresh listener, because the View contract extends
        // OnRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Only taps on the ll_tags child are handled. They pass the tag's id and name along with
        // this screen's plate id.
        tagsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_tags -> {
                    val tag = adapter.getItem(position) as Tag
                    TagListActiivty.start(recyclerView.context, tag.id, tag.name, plateId)
                }
            }
        }
        recyclerView.adapter = tagsAdapter
    }

    override fun onRefresh() {
        presenter.getTags(plateId, true)
    }

    override fun onLoadMoreRequested() {

    }

    companion object {
        /**
         * Use this to open the screen, so that plateId finds its extra under the expected key.
         */
        fun start(context: Context, plateId: Long) {
            val intent = Intent(context, AllTagsActivity::class.java)
            intent.putExtra("platesid", plateId)
            context.startActivity(intent)
        }
    }
}
