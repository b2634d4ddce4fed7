/*
 * Shows the user's topics in a swipe-to-refresh list with load-more paging, and leaves loading and
 * liking to TopicsPresenter. Each child click first stores the tapped topic in
 * adapter.selectedItem, then opens the detail or share screen or asks the presenter to like it.
 * The presenter is started on every resume.
 */
package com.dw.artree.ui.personal.topics

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import cn.sharesdk.onekeyshare.OnekeyShare
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.Topic
import com.dw.artree.picUrl
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity

class TopicsFragment : BaseFragment(), TopicsContract.View {
    override val presenter: TopicsContract.Presenter by lazy { TopicsPresenter(this) }

    /**
     * Assigned in onCreateView; the lazy view properties below read it, so they must not be
     * touched earlier.
     */
    override lateinit var root: android.view.View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override val adapter: TopicsAdapter by lazy {
        TopicsAdapter()
    }

    override fun onCreateView(): android.view.View {
        root = context!!.inflate(R.layout.fragment_personal_topics)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@TopicsFragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Load-more is bound to this recycler view and reported back through
            // onLoadMoreRequested.
            this@TopicsFragment.adapter.setOnLoadMoreListener(this@TopicsFragment, this)
            this@TopicsFragment.adapter.setLoadMoreView(CustomLoadMoreView())
            // Setting selectedItem before dispatching lets openDetailUI, openShareUI and the
            // presenter's like act on the tapped row.
            this@TopicsFragment.adapter.setOnItemChildClickListener { adapter, view, position ->
                this@TopicsFragment.adapter.selectedItem = adapter.data[position] as Topic
                when (view.id) {
                    R.id.container -> openDetailUI()
                    R.id.tag_tv -> openTagListUI()
                    R.id.share_iv -> openShareUI()
                    R.id.like_iv, R.id.like_tv -> presenter.like()
                }
            }
            // The adapter is attached only after its listeners and load-more view are set up.
            adapter = this@TopicsFragment.adapter
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    override fun onRefresh() {
        presenter.apply {
            // A pull to refresh resets paging to page -1 with hasNext true, then reloads through
            // the presenter.
            hasNext = true
            page = -1
            loadList()
        }
    }

    override fun onLoadMoreRequested() {
        presenter.loadList()
    }

    override fun openDetailUI() {
        TopicDetailActivity.start(context!!, adapter.selectedItem!!.id, null)
    }

    override fun openTagListUI() {
        TODO("not implemented")
    }

    override fun openShareUI() {
        val item = adapter.selectedItem!!

        OnekeyShare().apply {
            disableSSOWhenAuthorize()
            // The title is the topic author's nickname followed by "的艺术时刻".
            setTitle("${item.author.nickname}的艺术时刻")

            setText(item.content)
            // An image is attached only when the topic has a main picture.
            if (item.mainPicId != null) setImageUrl(picUrl(item.mainPicId))

            // The share link is built from the topic id and used as both the link and the title
            // link.
            val url = "http://web.appshare.example/app/share/topics/%s".format(item.id)
            setUrl(url)
            setTitleUrl(url)

            show(context)
        }
    }
}
