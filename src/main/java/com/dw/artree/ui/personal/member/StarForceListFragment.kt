/*
 * Shows a paged, pull-to-refresh list of star-force records grouped by the presenter. onCreateView
 * inflates the layout, wires the views and asks the presenter for the first page. The presenter
 * keeps the page number and the hasNext flag. The fragment resets them on swipe refresh and
 * increments the page on load-more, then calls loadStarForceList again. The presenter fills
 * listAdapter and stops the spinner and footer through the swipe_layout and listAdapter this view
 * exposes.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragment
import com.dw.artree.model.StarForceBean
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class StarForceListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, StarForceListContract.View {
    /**
     * Assigned in onCreateView; every lazy view lookup below reads it, so touching one of them
     * before that throws.
     */
    override lateinit var root: View

    override val presenter: StarForceListContract.Presenter by lazy {
        StarForceListPresenter(this)
    }

    override val listAdapter by lazy {
        StarForceListAdapter()
    }
    override val swipe_layout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }
    val iv_desc by lazy {
        root.findViewById<ImageView>(R.id.iv_desc)
    }
    val recyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerview)
    }
    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    val tv_title by lazy {
        root.findViewById<TextView>(R.id.tv_title)
    }
    override fun onCreateView(): View {
        val root = View.inflate(context, R.layout.fragment_star_force, null)
        // Must come before initView, because the first access of each lazy finder reads root.
        this.root = root
        initView()
        initListener()
        // The first request goes out with the presenter's initial page 0 and hasNext true.
        presenter.loadStarForceList()
        return this.root
    }

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        tv_title.setText("我的星力值")

        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        listAdapter.setOnLoadMoreListener(this, recyclerView)
        listAdapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter was just created, so its data is empty here and the empty-state view gets
        // installed; the adapter shows it whenever the list has no items.
        if (listAdapter.data.isEmpty()) {//没数据时空布局
            val v = recyclerView.context.inflate(R.layout.view_empty_show)
            val layout_empty = v.findViewById<LinearLayout>(R.id.layout_empty)
            val iv_empty = v.findViewById<ImageView>(R.id.iv_icon)
            val tv_empty = v.findViewById<TextView>(R.id.tv_desc)
            layout_empty.setBackgroundResource(R.color.white)
            layout_empty.visibility = View.VISIBLE
            iv_empty.setImageResource(R.mipmap.icon_empty_record)
            tv_empty.setText("暂无记录")
            listAdapter.emptyView = v
        }
        listAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
            }
        }
        recyclerView.adapter = listAdapter
    }

    fun initListener() {
        iv_desc.setOnClickListener({ v ->
            WebPageActivity.start(context,"https://web.example/h5/app/#/starValue", Prefs.accessToken!!)
        })
    }

    override fun loadStarForceSuccess(bean: StarForceBean) {

    }

    override fun onRefresh() {
        // Page 0 makes the presenter clear its month groups and call setNewData. Resetting hasNext
        // lets a request go out even after paging reached the end.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadStarForceList()
    }

    override fun onLoadMoreRequested() {
        // The presenter checks hasNext, so past the last page this only ends the load-more footer
        // without sending a request.
        presenter.page++
        presenter.loadStarForceList()
    }

}
