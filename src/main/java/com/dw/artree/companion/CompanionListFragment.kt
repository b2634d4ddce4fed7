/*
 * Shows a pull-to-refresh, paged list of companion posts whose query depends on the type passed in
 * the arguments: all posts, posts launched by a given user or by the current user, or posts the
 * current user has joined. Loading, joining, quitting and deleting go through the presenter, which
 * calls back into the View methods here. Page numbers are kept on the presenter: a refresh resets
 * them to zero and a load-more asks for the next one. The clicked row is held in selectedItem so
 * that dialog callbacks and success callbacks can read it later. An EventBus event triggers the
 * same reload as a manual refresh.
 */
package com.dw.artree.companion

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.exhibition.CreateExhibitionActivity
import com.dw.artree.inflate
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.buyticketdetail.OrderFillFragment
import com.dw.artree.ui.personal.PersonalMainActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanionListFragment : BaseFragment(), CompanionListContract.View {

    override val presenter: CompanionListContract.Presenter = CompanionListPresenter(this)


    override lateinit var root: View


    /**
     * Only the second factory stores pageType, so fragments built by the first one read
     * Bundle.getInt's default of 0.
     */
    val pageType: Int by lazy { arguments!!.getInt("pageType") }
    /**
     * Both factories leave "id" out when given null, so -1 here means no user id was supplied;
     * COMPANION_LAUNCH uses this to choose between another user's posts and the current user's
     * own.
     */
    val id: Long by lazy { arguments!!.getLong("id", -1) }
    /**
     * Both factories always store this key, so the non-null assertion only fails for a fragment
     * created without them.
     */
    val companion_type: String by lazy { arguments!!.getString(COMPANION_TYPE)!! }

    override val companionAdapter: CompanionAdapter by lazy { CompanionAdapter() }
    override val swipe_layout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Holds the row most recently clicked; the join, quit and delete callbacks and their success
     * handlers read it after the click has finished.
     */
    var selectedItem: BookExhibitionModel? = null

    companion object {
        val COMPANION_TYPE = "companion_type"
        val COMPANION_ALL = "all"
        val COMPANION_LAUNCH = "launch"
        val COMPANION_JOIN = "join"

        val COMPANION_WONDERFUL="wonderful"
        fun newInstance(id: Long?, companion_type: String): CompanionListFragment {
            val fragment = CompanionListFragment()
            val bundle = Bundle()
            if (id != null) {
                bundle.putLong("id", id)
            }
            bundle.putString(COMPANION_TYPE, companion_type)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(id: Long?, companion_type: String,pageType:Int): CompanionListFragment {
            val fragment = CompanionListFragment()
            val bundle = Bundle()
            if (id != null) {
                bundle.putLong("id", id)
            }
            bundle.putInt("pageType", pageType)
            bundle.putString(COMPANION_TYPE, companion_type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(): View {
        // root must be assigned first, because the swipe_layout and recyclerView lazies look their
        // views up in it on first access.
        root = inflate(activity!!, R.layout.fragment_refresh_list)
        swipe_layout.run {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@CompanionListFragment)
        }
        // The adapter and its listeners are attached before the first load, so the results have
        // somewhere to go when they arrive.
        initView()
        // Any other type value, such as COMPANION_WONDERFUL, matches no branch, so no first page
        // is requested.
        when (companion_type) {
            COMPANION_ALL -> {
                presenter.loadExhibitionList(id,presenter.page)
            }
            COMPANION_LAUNCH -> {
                if(id!=-1L){//表示某人的发起的
                    presenter.loadMyCreatedCompanion(id,presenter.page)
                }else{//我的
                    presenter.loadMyCreateCompanion(presenter.page)
                }
            }
            COMPANION_JOIN -> {
                presenter.loadMyJoinerCompanion(presenter.page)
            }
        }
        return root
    }

    /**
     * 初始化View
     */
    fun initView() {
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            companionAdapter.run {
                setPageType(pageType)
                setCompanionType(companion_type)
                // Inside recyclerView.run, findViewById matches the RecyclerView's own id, so the
                // listener is bound to this same list.
                setOnLoadMoreListener(this@CompanionListFragment, findViewById<RecyclerView>(R.id.recyclerView))
                setLoadMoreView(CustomLoadMoreView())
                // The adapter is new at this point and therefore empty, so the placeholder is
                // installed now and is shown whenever the list has no rows.
                if(data.isEmpty()){
                    val view = inflate(recyclerView.context,R.layout.view_same_city_empty_layout)
                    view.findViewById<TextView>(R.id.tv_content).text="当前暂无约伴信息"
                    setEmptyView(view)
                }
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                        selectedItem = adapter?.data?.get(position) as BookExhibitionModel//当前被点击的项
                        when (view.id) {
                            R.id.user_icon_img//用户头像
                            ,R.id.user_name_tv -> {
                                PersonalMainActivity.start(recyclerView.context, selectedItem!!.fromBzuser.id)
                            }
                            R.id.tv_join_in -> {//参加
                                // The same button joins in the all and launch lists, but in the
                                // joined list it quits, and only after the dialog is confirmed.
                                if(companion_type== COMPANION_ALL||companion_type== COMPANION_LAUNCH){
                                    presenter.joinCompanions(selectedItem!!.id)
                                }

                                if(companion_type== COMPANION_JOIN){//退出
                                    DialogUtils.showOperDialog(activity!!, "确认取消后\n将无法再次参加该约伴", "取消", "确认", object : UnbindCallbackListener {
                                        override fun cancel() {
                                        }
                                        override fun callUnbind() {//确认取消后
                                            presenter.quitCompanions(selectedItem!!.id)
                                        }
                                    })
                                }

                            }
                            R.id.pic_layout -> {//进入展览详情
                                // The host context must be a BaseFragmentActivity, otherwise this
                                // cast throws.
                                BuyTicketDetailActivity.start(recyclerView.context as BaseFragmentActivity,selectedItem!!.exhibition.id)
                            }
                            R.id.ll_ticket -> {//获取门票
                                OrderFillFragment.start(recyclerView.context as BaseFragmentActivity,selectedItem!!.exhibition)
                            }
                            R.id.ll_exhibition_edit -> {//编辑
                                val bundle= Bundle()
                                // The model is passed whole under "key" for the edit screen, so
                                // BookExhibitionModel must be Serializable.
                                bundle.putSerializable("key",selectedItem)
                                CreateExhibitionActivity.startUpdateBookExhibitionActivity(recyclerView.context,bundle)
                            }
                            R.id.ll_exhibition_del -> {//删除
                                DialogUtils.showOperDialog(recyclerView.context, "确认删除该约伴吗?", "取消", "确认", object : UnbindCallbackListener {
                                    override fun cancel() {
                                    }
                                    override fun callUnbind() {//确认删除
                                        presenter.delete(selectedItem!!.id)
                                    }
                                })
                            }
                        }
                    }
                })
            }
            adapter = companionAdapter
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Both paging fields are reset before the request, so a list that had reached its end can
        // page again, and the request starts from page 0.
        presenter.hasNext = true
        presenter.page = 0
        // The branches repeat onCreateView's choice of query, so a refresh reloads exactly the
        // list first shown.
        when (companion_type) {
            COMPANION_ALL -> {
                presenter.loadExhibitionList(id,presenter.page)
            }
            COMPANION_LAUNCH -> {
                if(id!=-1L){//表示某人的发起的
                    presenter.loadMyCreatedCompanion(id,presenter.page)
                }else{//我的
                    presenter.loadMyCreateCompanion(presenter.page)
                }

            }
            COMPANION_JOIN -> {
                presenter.loadMyJoinerCompanion(presenter.page)
            }
        }
    }


    override fun onLoadMoreRequested() {
        // The next page is requested, and the presenter stores it only once that page arrives, so
        // a failed load is asked for again on the next try.
        when (companion_type) {
            // For example, when presenter.page is 2, page 3 is requested; all three types add 1 in
            // the same way.
            COMPANION_ALL -> {
                presenter.loadExhibitionList(id,presenter.page + 1)

            }
            COMPANION_LAUNCH -> {
                if(id!=-1L){//表示某人的发起的
                    presenter.loadMyCreatedCompanion(id,presenter.page + 1)
                }else{//我的
                    presenter.loadMyCreateCompanion(presenter.page + 1)
                }


            }
            COMPANION_JOIN -> {
                presenter.loadMyJoinerCompanion(presenter.page + 1)
            }
        }
    }

    /**
     * 退出约伴成功
     */
    override fun quitSuccess() {
        // The list is reloaded first; selectedItem still points at the post that was left, so the
        // message can name its launcher and exhibition.
        onRefresh()
        ToastUtils.showLong("您已退出"+"${selectedItem?.fromBzuser?.nickname}发起的约伴"+" ‘${selectedItem?.exhibition?.name}’")
    }

    override fun quitFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * 加入约伴成功
     */
    override fun joinSuccess() {
        // Opens the chat for the post just joined, passing its id, exhibition name, an empty
        // string and the name of its workingState.
        GroupChatActivity.start(context!!, selectedItem!!.id,selectedItem!!.exhibition.name, "", selectedItem!!.workingState.name)
    }

    /**
     * 加入约伴失败
     */
    override fun joinFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy, because EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a fragment that has been destroyed.
        EventBus.getDefault().unregister(this)
    }



    /**
     * Delivered on the main thread, so onRefresh and the view work it triggers run on the UI
     * thread wherever the event was posted from; every NotifyRefreshCompanionsListEvent reloads
     * this list from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(notify: Events.NotifyRefreshCompanionsListEvent) {
        onRefresh()
    }
}
