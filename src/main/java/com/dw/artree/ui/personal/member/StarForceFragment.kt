/*
 * Shows the star-force summary screen: a root layout with a list, plus a header view holding three
 * counters and links to detail pages. onCreateView inflates both views, wires the adapter and
 * listeners, then asks the presenter to load. The presenter reports back through
 * loadStarForceSuccess, which fills the header counters and the recent-entries list.
 * Pull-to-refresh repeats the same load call. Properties read from header are lazy, so they must
 * not be touched before onCreateView assigns header.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.model.StarForceBean
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class StarForceFragment : BaseFragment(), StarForceContract.View {

    /**
     * Created on first use and shared by initView, which attaches the header, and
     * loadStarForceSuccess, which swaps in new data.
     */
    override val starForceAdapter: StarForceAdapter by lazy {
        StarForceAdapter()
    }

    override val presenter: StarForceContract.Presenter by lazy {
        StarForcePresenter(this)
    }

    override val swipe_layout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }

    val tv_title: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_title)
    }

    val iv_desc: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_desc)
    }

    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerview)
    }

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    /**
     * Looked up in header rather than root, so first access must come after header is assigned;
     * reading the lateinit earlier throws.
     */
    val tv_value: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_value)
    }

    val tv_value0: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_value0)
    }

    val tv_value1: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_value1)
    }

    val tv_more: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_more)
    }

    val rl_to_task: RelativeLayout by lazy {
        header.findViewById<RelativeLayout>(R.id.rl_to_task)
    }

    lateinit var header: View

    override lateinit var root: View

    /**
     * Both layouts are inflated before initView and initListener run, because those methods
     * trigger the lazy lookups in root and header.
     */
    override fun onCreateView(): View {
        root = View.inflate(context, R.layout.fragment_star_force, null)

        header = View.inflate(context, R.layout.fragment_star_force_header, null)

        initView()

        initListener()

        // First load happens here; onRefresh makes the same call later.
        presenter.loadStarForceValue()
        return root
    }

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        tv_title.text = "我的星力值"
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        // The fragment is its own refresh listener, so a pull calls onRefresh.
        swipe_layout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // The header becomes the first row of the adapter, so the counters scroll together with
        // the list.
        starForceAdapter.addHeaderView(header)
        starForceAdapter.setLoadMoreView(CustomLoadMoreView())
        starForceAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {

            }
        }


        recyclerView.adapter = starForceAdapter
    }

    fun initListener() {
        iv_desc.setOnClickListener {
            WebPageActivity.start(context!!, "https://web.starapp.example/h5/app/#/starValue", Prefs.accessToken!!)
        }

        tv_more.setOnClickListener {
            StarForceListActivity.start()
        }

        rl_to_task.setOnClickListener {
            TaskCenterActivity.start()
        }
    }

    /**
     * The three counters are always overwritten; the list is replaced only when latests is
     * non-null, otherwise the rows already shown stay.
     */
    override fun loadStarForceSuccess(bean: StarForceBean) {
        tv_value.text = bean.starCount.toString()
        tv_value0.text = bean.getCount.toString()
        tv_value1.text = bean.consumeCount.toString()
        bean.latests?.let {
            starForceAdapter.setNewData(it)
        }
    }

    override fun onRefresh() {
        presenter.loadStarForceValue()
    }

    override fun onLoadMoreRequested() {
    }


}
