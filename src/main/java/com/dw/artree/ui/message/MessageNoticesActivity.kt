/*
 * Shows a pull-to-refresh, paged list of notice messages and lets the user open one. The activity
 * builds the views and forwards refresh and load-more events to MessageNoticesPresenter, which
 * fetches pages and pushes them into the shared MessageNoticesAdapter. Paging state lives in the
 * presenter. Tapping an item opens its detail page and marks it read locally.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Ceremony
import com.dw.artree.ui.webview.BulletinsDetailsActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class MessageNoticesActivity : BaseFragmentActivity(), MessageNoticesContract.View {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so callers may pass a non-activity Context, such as the
         * application context.
         */
        fun startMessageNotices(context: Context) {
            val intent = Intent(context, MessageNoticesActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override lateinit var root: View

    /**
     * These views are looked up from rootView on first access, which must come after onCreate has
     * added the layout through addRootGroupView.
     */
    override val swipe_layout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }

    override val noticesAdapter: MessageNoticesAdapter by lazy {
        MessageNoticesAdapter()
    }

    override val presenter: MessageNoticesContract.Presenter by lazy {
        MessageNoticesPresenter(this)
    }

    val topbar: QMUITopBar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recyclerview)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be attached before initView, because the lazy view fields read from it;
        // start() then sends the first page request.
        addRootGroupView(R.layout.activity_topbar_swipe_recyclerview)
        initView()
        presenter.start()
    }

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("系统消息")
            .apply {
                typeface = Typeface.DEFAULT_BOLD
            }
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)

        recyclerView.apply {
            setBackgroundColor(Color.parseColor("#f1f3f3"))
            setPadding(0, 0, 0, QMUIDisplayHelper.dpToPx(20))
            layoutManager = LinearLayoutManager(this@MessageNoticesActivity)
            noticesAdapter.apply {
                // Load-more fires when the list scrolls to its end, and calls onLoadMoreRequested.
                setOnLoadMoreListener(this@MessageNoticesActivity, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // The adapter is still empty here, so the empty-state view is always installed;
                // the adapter shows it whenever its data is empty.
                if (data.isEmpty()) {
                    val inflate = inflate(recyclerView.context, R.layout.view_empty_show)
                    val ll_root_view = inflate.findViewById<LinearLayout>(R.id.ll_root_view)
                    val iv_icon = inflate.findViewById<ImageView>(R.id.iv_icon)
                    val tv_empty_msg = inflate.findViewById<TextView>(R.id.tv_empty_msg)
                    ll_root_view.setBackgroundResource(R.color.bg_page_color)
                    iv_icon.setImageResource(R.mipmap.icon_empty_message)
                    tv_empty_msg.text = "暂无消息"
                    setEmptyView(inflate)
                }

                // Fires only for child views registered with addOnClickListener in the adapter's
                // convert, that is ll_notices and rl_details.
                setOnItemChildClickListener { adapter, view, position ->
                    noticesAdapter.selectedItem = adapter.data[position] as Ceremony
                    when (view.id) {
                        R.id.ll_notices, R.id.rl_details -> {
                            BulletinsDetailsActivity.start(recyclerView.context, noticesAdapter.selectedItem?.id.toString())
                            // The read flag changes only on the local item; notifyItemChanged
                            // reruns convert for that row, which hides its unread marker.
                            noticesAdapter.selectedItem?.apply {
                                readed = true
                            }
                            noticesAdapter.notifyItemChanged(position)
                        }
                    }
                }

            }
            adapter = noticesAdapter
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Advances the page before requesting it, so after page 0 the next call asks for page 1; the
     * presenter skips the request when hasNext is false.
     */
    override fun onLoadMoreRequested() {
        presenter.apply {
            page++
            messageList()
        }
    }

    /**
     * Resets paging so that the response for page 0 replaces the list instead of being appended to
     * it.
     */
    override fun onRefresh() {
        presenter.apply {
            page = 0
            hasNext = true
            messageList()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
