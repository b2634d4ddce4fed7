/*
 * Shows one list of companion bookings, either the ones the user created (index 0) or the ones
 * they joined (any other index), picked by the "index" argument that newInstance stores.
 * onCreateView inflates the layout, registers with EventBus, wires swipe-to-refresh and load-more
 * back to this fragment, and loads the first page through onRefresh. Each load goes to the
 * presenter, and its results come back through the View callbacks such as quitCompanionSuccess. A
 * tapped row is kept in selectedItem, which the confirm dialogs and the quit toast read later.
 * EventBus events trigger a refresh until onDestroy unregisters the fragment.
 */
package com.dw.artree.exhibition

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.exhibition.Adapter.MyCreatedCompanionAdapter
import com.dw.artree.inflate
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.BookExhibitionModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//我的创建的约伴 ＆ 我参与的约伴
class MyCompanionFragment : BaseFragment(), MyBookExhibitionListContract.View {


    override lateinit var root: View
    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override var adapter: MyCreatedCompanionAdapter = MyCreatedCompanionAdapter()
    override val presenter: MyBookExhibitionListContract.Presenter = MyBookingExhibitionPresenter(this)

    override fun onCreateView(): View {
        // root must be set before anything reads recyclerView or swipeRefreshLayout, because their
        // lazy getters call root.findViewById; reading them earlier throws
        // UninitializedPropertyAccessException.
        root = inflate(activity!!, R.layout.fragment_my_companion_layout)
        // Registering here also delivers any pending sticky BookExhibitionModel at once, so
        // onEventRefresh can run during setup.
        EventBus.getDefault().register(this)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCompanionFragment)
        }
        presenter.setActContext(activity)
        recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun onMeasure(recycler: RecyclerView.Recycler?, state: RecyclerView.State?, widthSpec: Int, heightSpec: Int) {
                // The list takes the full width and is sized to three rows of the first item. For
                // example, a 120px item gives 360px of height. With no children attached, such as
                // before the first layout, default measuring is used.
                if (childCount > 0) {
                    val view = recycler!!.getViewForPosition(0)
                    measureChild(view, widthSpec, heightSpec)
                    val measuredWidth = View.MeasureSpec.getSize(widthSpec)
                    val measuredHeight = view.measuredHeight
                    setMeasuredDimension(measuredWidth, measuredHeight * 3)
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec)
                }
            }
        }

        adapter.apply {
            // Passes the same "index" argument that position reads.
            setCompType(index)
            setOnLoadMoreListener(this@MyCompanionFragment, recyclerView)
            loadMoreView = CustomLoadMoreView()
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                    // This cast requires every adapter item to be a BookExhibitionModel. The item
                    // is kept in a field because the dialog callbacks and quitCompanionSuccess run
                    // later and read it from there.
                    selectedItem = adapter.data.get(position) as BookExhibitionModel
                    // If workingState is "C_OVER", every child click on that row is ignored,
                    // including join, edit and delete.
                    if (selectedItem!!.workingState.name != "C_OVER") {
                        // 已过期的 没有删除功能
                        when (view.id) {
                            R.id.join_tv ->
                                DialogUtils.showOperDialog(activity, "确认取消后\n将无法再次参加该约伴", "取消", "确认", object : UnbindCallbackListener {
                                    override fun callUnbind() {
                                        // The quit request is sent only on confirm; cancel does
                                        // nothing. The outcome arrives in quitCompanionSuccess or
                                        // quiCompanionFail.
                                        presenter.quitCompanion(selectedItem!!.id)
                                    }

                                    override fun cancel() {
                                    }
                                })
                            R.id.edit_tv -> {
                                val bundle = Bundle()
                                // The whole model goes to the edit screen as a Serializable under
                                // "key".
                                bundle.putSerializable("key", selectedItem)
                                CreateExhibitionActivity.startUpdateBookExhibitionActivity(this@MyCompanionFragment.context!!, bundle)
                            }
                            R.id.del_tv -> {
                                DialogUtils.showOperDialog(activity, "确认删除该约伴吗?", "取消", "确认", object : UnbindCallbackListener {
                                    override fun callUnbind() {
                                        presenter.delCompanions(selectedItem!!.id)
                                    }

                                    override fun cancel() {
                                    }

                                })
                            }
                        }


                    }
                }

            })
        }

        recyclerView.adapter = adapter
        // Loads the first page as soon as the view is built.
        onRefresh()

        return root
    }

    override fun onVisible() {
        super.onVisible()
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadMoreRequested() {
        // Index 0 pages the created list, and every other index pages the joined list. onRefresh
        // uses the same split.
        if (position == 0) {
            //我的约伴
            presenter.loadMoreCreatedCompanion()
        } else {
            //我参与的约伴
            presenter.loadMoreJoinerCompanion()
        }

    }

    override fun onRefresh() {
        if (position == 0) {
            //我的约伴
            presenter.refreshCreatedCompanion()
        } else {
            //我参与的约伴
            presenter.refreshJoinerCompanion()
        }
    }

    /**
     * index and position read the same argument. Missing arguments throw through !!, so the
     * fragment must be built by newInstance.
     */
    val index: Int by lazy { arguments!!.getInt("index", 0) }
    val position: Int by lazy { arguments!!.getInt("index") }

    companion object {
        fun newInstance(index: Int): MyCompanionFragment {
            val fragment = MyCompanionFragment()
            val args = Bundle()
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }

    var selectedItem: BookExhibitionModel? = null
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventRefresh(model: BookExhibitionModel) {
        // The sticky event is removed so it is not delivered again the next time any subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(model)
        onRefresh()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshHeader(e: Events.NotifyRefreshCompanionsListEvent) {
        onRefresh()
    }

    override fun joinCompanionsSuccess() {
        onRefresh()
    }

    override fun joinCompanionsFail(msg: String) {
        ToastUtils.showShort(msg)
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()


    }

    override fun quitCompanionSuccess(companionTag: String) {
        onRefresh()
        // The names in the toast come from selectedItem, which is the row tapped most recently,
        // not from companionTag.
        ToastUtils.showLong("您已退出${selectedItem?.fromBzuser?.nickname}发起的约伴 ‘${selectedItem?.exhibition?.name}’")
    }

    override fun quiCompanionFail(msg: String) {
        ToastUtils.showShort(msg)
    }

}
