/*
 * Shows the user's collected topics in a list that supports pull-to-refresh and load-more, and
 * hands data work to MyCollectTopicsPresenter. onResume and pull-to-refresh both call
 * presenter.start, and load-more calls loadCollectList. A tap on an item child first stores that
 * item as the adapter's selectedItem. Then, by view id, it opens the detail page, photo viewer,
 * share dialog or author's home, or likes the item. Every open method reads selectedItem, so each
 * one relies on that click handler having run first.
 */
package com.dw.artree.ui.personal.collections.topics

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.sharesdk.onekeyshare.OnekeyShare
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.TopicTarget
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class MyCollectTopFragment: BaseFragment(), MyCollectTopicsContract.View {

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_mycollect_trends_layout)
        // The back button closes the hosting activity.
        topbar.addLeftBackImageButton().setOnClickListener { activity!!.finish() }
        topbar.setTitle("动态收藏")

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCollectTopFragment)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(recyclerView.context)
            adapter = this@MyCollectTopFragment.adapter.apply {
                setOnLoadMoreListener(this@MyCollectTopFragment, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                setOnItemChildClickListener { baseQuickAdapter, view, index ->
                    selectedItem = baseQuickAdapter.data[index] as TopicTarget
                    when (view.id) {
                        R.id.container, R.id.rl_user_icon, R.id.block_1, R.id.comment_iv  -> openDetailUI()
                        R.id.main_pic_rl              -> openPhotoViewUI()
                        R.id.tag_list_tv              -> openTagListUI()
                        R.id.share_iv                 -> openShareUI()
                        R.id.icon_iv, R.id.nickname_tv, R.id.user_name_tv2 -> openUserHomeUI()
                        R.id.like_iv, R.id.like_tv    -> presenter.like()
                    }
                }
            }
        }

        return root
    }

    fun openPhotoViewUI() {
        val pics = adapter.selectedItem?.target?.pics
        if (pics != null) {
            // The viewer opens at the first picture. Paths and sizes are mapped from the same
            // list, so index i matches in both, and a missing path or size throws.
            PhotoViewActivity.start(context!!, 0, pics.map { it.filePath!! }.toList(), pics.map { it.fileSize!! }.toList())
        }
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, not only on first display; it is the same call that
        // pull-to-refresh makes.
        presenter.start()
    }

    /**
     * Assigned in onCreateView. The lazy views below search it, so touching them earlier fails.
     */
    override lateinit var root: View

    override fun onRefresh() {
        presenter.start()
    }

    override fun onLoadMoreRequested() {
        presenter.loadCollectList()
    }

    override val presenter: MyCollectTopicsContract.Presenter by lazy { MyCollectTopicsPresenter(this) }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override val adapter: MyCollectTopicAdapter by lazy { MyCollectTopicAdapter() }

    override fun openDetailUI() {
        TopicDetailActivity.start(context!!, adapter.selectedItem!!.target.id , null)
    }

    override fun openTagListUI() {
        TODO("not implemented")
    }

    fun openUserHomeUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.target.authorId)
    }

    override fun openShareUI() {
        // The author must be present, because its nickname is read with !! for the share title.
        val model = adapter.selectedItem!!

        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        //设置标题
        val userName = model.target.author!!.nickname
        oks.setTitle("$userName"+"的艺术时刻")
        //设置文本
        oks.setText(adapter.selectedItem!!.target.content)
        // The share carries an image only when the topic has a main picture.
        if (model.target.mainPicId != null) {
            oks.setImageUrl(picUrl(model.target.mainPicId))
        }
        // Link uses the topic's id (target.id), not the collection entry's id.
        val uri = "http://web.sample-gallery.example/app/share/topics/${model.target.id}"
        oks.url = uri
        // The same link serves as both the share target and the title link.
        oks.titleUrl = uri
        // 启动分享GUI
        oks.show(context)
    }

    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

}
