/*
 * Shows a paged list of growth-value records with pull-to-refresh and load-more, and opens a
 * member introduction page from a description icon. The fragment builds the views and hands all
 * loading to its presenter. Before each loadGrowthValue call, the fragment resets or advances the
 * presenter's page and hasNext fields. The presenter then fills growthValueAdapter and clears the
 * refresh and load-more indicators through the swipe_layout and adapter properties this fragment
 * exposes.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Typeface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class GrowthValueFragment : BaseFragment(), GrowthValueContract.View {
    override val swipe_layout: SwipeRefreshLayout by lazy { root.findViewById(R.id.swipe_layout) as SwipeRefreshLayout }
    override val growthValueAdapter: GrowthValueAdapter by lazy { GrowthValueAdapter() }
    override val presenter: GrowthValueContract.Presenter by lazy { GrowthValuePresenter(this) }
    /**
     * root is assigned in onCreateView before initView runs, and every lazy view lookup here reads
     * it, so touching those views earlier throws.
     */
    override lateinit var root: View
    val topbar by lazy { root.findViewById(R.id.topbar) as QMUITopBar }
    val recyclerview by lazy { root.findViewById(R.id.recyclerview) as RecyclerView }
    val iv_desc by lazy { root.findViewById(R.id.iv_desc) as ImageView }

    override fun onCreateView(): View {
        root = View.inflate(context, R.layout.fragment_growth_value, null)
        initView()
        initListener()
        // Starting the presenter after the adapter and listeners are in place means the first page
        // arrives in an adapter that is already attached.
        presenter.start()
        return root
    }

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("成长值记录").apply { typeface = Typeface.DEFAULT_BOLD }
        swipe_layout.run {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@GrowthValueFragment)
        }
        recyclerview.run {
            layoutManager = LinearLayoutManager(context)
            // The adapter calls back onLoadMoreRequested when the list is scrolled to its end.
            growthValueAdapter.setOnLoadMoreListener(this@GrowthValueFragment, recyclerview)
            growthValueAdapter.loadMoreView = CustomLoadMoreView()
            growthValueAdapter.setOnItemChildClickListener { _, view, _ -> view.id }
            adapter = growthValueAdapter
        }
    }

    fun initListener() {
        iv_desc.setOnClickListener {
            // The non-null assertion throws if Prefs.accessToken is null when the icon is tapped.
            WebPageActivity.start(context, "https://web.portal.example/h5/app/#/vipIntroduce", Prefs.accessToken!!)
        }
    }

    override fun onRefresh() {
        presenter.run {
            // Page 0 makes the presenter replace the list rather than append to it. Setting
            // hasNext to true reopens loading after an earlier loadMoreEnd.
            page = 0
            hasNext = true
            loadGrowthValue()
        }
    }

    override fun onLoadMoreRequested() {
        presenter.run {
            // The page advances before the request, so the result is appended. If hasNext is
            // already false, no request is made and the adapter shows its end state.
            page++
            loadGrowthValue()
        }
    }
}
