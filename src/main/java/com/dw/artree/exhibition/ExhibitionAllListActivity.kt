/*
 * Shows one exhibition's header (image, worth percentage, name, landmark, schedule state and
 * companion count) above a pull-to-refresh, load-more list of its companion posts. The exhibition
 * comes in as a serializable intent extra, which initView reads into the exhibition field. Every
 * list request depends on that field: the first load, pull-to-refresh and load-more all pass its
 * id to the presenter. A tap on an item's child view stores the tapped entry in selectedItem, and
 * the join and delete callbacks read it later. The activity is registered with EventBus between
 * onCreate and onDestroy, and a refresh event reloads the list.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.exhibition.Adapter.ExhibitionAllAdapter
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 某个展览的约伴列表
 */
class ExhibitionAllListActivity : BaseFragmentActivity(), ExhibitionAllListContract.View {
    override lateinit var root: View
    /**
     * Built at construction with this view; the presenter reports join results back through
     * joinCompanionsSuccess and joinCompanionsFail.
     */
    override val presenter: ExhibitionAllListContract.Presenter = ExhibitionAllPresenter(this)
    val topbar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }
    private val btnBookExhibition by lazy {
        rootView.findViewById<TextView>(R.id.bookBtn)
    }

    private val myBookExTv by lazy {
        rootView.findViewById<TextView>(R.id.my_exhibiton_tv)
    }

    /**
     * Found lazily in rootView, so it only resolves after addRootGroupView has run in onCreate.
     */
    override val refreshSRL: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }
    override val exhibitionRV: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.exhibitionRV)
    }
    override val adapter: ExhibitionAllAdapter = ExhibitionAllAdapter()
    override val loadingDialog: QMUITipDialog by lazy {
        // The tip word is empty, so the dialog shows only the loading spinner.
        QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("")
            .create()
    }
    /**
     * Overwritten on every item child click before the action runs, so the join and delete
     * callbacks act on the last tapped entry.
     */
    var selectedItem: BookExhibitionModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be added before initView and before any lazy view is read, since they
        // all look up views in it.
        addRootGroupView(R.layout.activity_exhibition_all_list_activity)
        // Sets exhibition; the first load at the end of onCreate depends on it.
        initView()
        EventBus.getDefault().register(this)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("约伴").typeface = Typeface.DEFAULT_BOLD

        btnBookExhibition.setOnClickListener {
            val bundleOptions = Bundle()
            // The create screen receives the current exhibition under the "launch" key.
            bundleOptions.putSerializable(
                "launch",
                exhibition
            )
            CreateExhibitionActivity.startFindExhibitionActivity(this, bundleOptions)
        }

        myBookExTv.setOnClickListener {
            MyBookExhibitionActivity.startMyBookExhibitionActivity(this@ExhibitionAllListActivity)
        }
        refreshSRL.setColorSchemeResources(R.color.swipe_color)
        // This activity is the listener for both pull-to-refresh and load-more, so the widgets
        // call onRefresh and onLoadMoreRequested below.
        refreshSRL.setOnRefreshListener(this)
        exhibitionRV.layoutManager = LinearLayoutManager(exhibitionRV.context)
        adapter.setOnLoadMoreListener(this, exhibitionRV)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
                    selectedItem = adapter.data[i] as BookExhibitionModel
                    when (view.id) {
                        // The outcome comes back through joinCompanionsSuccess or
                        // joinCompanionsFail.
                        R.id.join_tv -> presenter.joinCompanions(selectedItem!!.id)

                        R.id.user_icon_img -> //点击用户头像跳转个人主页
                            PersonalMainActivity.start(this, selectedItem!!.fromBzuser.id)

                        R.id.edit_tv -> {
                            val bundleOptions = Bundle()
                            bundleOptions.putSerializable("key", selectedItem)
                            CreateExhibitionActivity.startUpdateBookExhibitionActivity(
                                this@ExhibitionAllListActivity,
                                bundleOptions
                            )
                        }
                        // Deletion runs only when the user confirms; cancel does nothing.
                        R.id.del_tv ->
                            DialogUtils.showOperDialog(
                                this@ExhibitionAllListActivity,
                                "确认删除该约伴吗?",
                                "取消",
                                "确认",
                                object : UnbindCallbackListener {
                                    override fun callUnbind() {
                                        presenter.delCompanions(selectedItem!!.id)
                                    }

                                    override fun cancel() {

                                    }
                                })
                    }
                }
        exhibitionRV.adapter = adapter
        // The first fill uses the same refresh call as pull-to-refresh.
        presenter.refreshExhibitionAllList(exhibition?.id!!)
    }

    var exhibition: Exhibition? = null
    private fun initView() {
        // The cast fails if the extra is missing; startExhibitionAllListActivity always sets it.
        exhibition = intent.getSerializableExtra("exhibition") as Exhibition
        // The image load requires a non-null mainPicId.
        GlideUtils.loadImage(this, exhibition!!.mainPicId!!, findViewById<ImageView>(R.id.book_img))

        findViewById<TextView>(R.id.worth_Tv).text = "值得去${exhibition!!.worthys}%"
        findViewById<TextView>(R.id.booking_exhibition_title_tv).text = exhibition!!.name
        findViewById<TextView>(R.id.exhibition_name_tv).text = exhibition!!.landmark.name
        // When workingState is null, address_tv keeps its layout text. B_WILL and C_WILL show the
        // state's label and C_OVER shows a fixed ended text. Any other state shows the days left:
        // expireDays 5 becomes "还有5天后结束" with the 5 highlighted.
        if (exhibition!!.workingState != null) {
            when (exhibition!!.workingState!!.name) {
                "B_WILL" -> {
                    findViewById<TextView>(R.id.address_tv).text =
                            exhibition!!.workingState!!.label
                }
                "C_WILL" -> {
                    findViewById<TextView>(R.id.address_tv).text =
                            exhibition!!.workingState!!.label
                }
                "C_OVER" -> {
                    findViewById<TextView>(R.id.address_tv).text =
                            "已经结束"
                }
                else -> {
                    findViewById<TextView>(R.id.address_tv).text = Html.fromHtml(
                        "还有<font color='#56B8D2'>" +
                                exhibition!!.expireDays + "</font>天后结束"
                    )
                }
            }
        }
        // For example, companionCount 3 renders "共3个约伴" with the 3 in red.
        findViewById<TextView>(R.id.exhibition_count).text = Html.fromHtml(
            "共<font color=#FF5454>" +
                    exhibition!!.companionCount + "</font>个约伴"
        )

    }

    /**
     * Reached from pull-to-refresh and from the EventBus refresh event.
     */
    override fun onRefresh() {
        presenter.refreshExhibitionAllList(exhibition!!.id)
    }

    /**
     * Called by the adapter when more rows are wanted; it passes the same exhibition id.
     */
    override fun onLoadMoreRequested() {
        presenter.loadExhibitionAllList(exhibition!!.id)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity explicitly, and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    //刷新约伴列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(notify: Events.NotifyRefreshCompanionsListEvent) {
        // Delivered on the main thread for any NotifyRefreshCompanionsListEvent posted while this
        // activity is registered.
        onRefresh()
    }

    /**
     * Uses the entry stored by the join click; the chat receives its id, exhibition name, an empty
     * string and its state name.
     */
    override fun joinCompanionsSuccess() {
        GroupChatActivity.start(
            this,
            selectedItem!!.id,
            selectedItem!!.exhibition.name,
            "",
            selectedItem!!.workingState.name
        )
    }

    override fun joinCompanionsFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        // Balances the register call in onCreate, so no events reach the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 启动当前Activity
     */
    companion object {
        fun startExhibitionAllListActivity(context: Context, exhibition: Exhibition) {
            val intent = Intent(context, ExhibitionAllListActivity::class.java)
            intent.putExtra("exhibition", exhibition)
            // NEW_TASK allows this launcher to be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }
}
