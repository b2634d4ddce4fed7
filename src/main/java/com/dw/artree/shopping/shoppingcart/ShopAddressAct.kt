/*
 * Shows the user's recipient addresses and opens the editor for a new or existing address. When
 * opened in selection mode, it hands the tapped address back as a sticky event and closes. The
 * presenter fills the adapter. A refresh first resets the presenter's hasNext flag so it reloads.
 * A sticky RefreshAddressLisEvent, posted for example after an edit, triggers that refresh.
 * Subscription starts in onCreate after the first load and ends in onDestroy.
 */
package com.dw.artree.shopping.shoppingcart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Addresse
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopAddressAct : BaseFragmentActivity(), ShopAddressContract.View {

    companion object {
        const val paramsKey = "paramsKey"

        /**
         * The flag is read back by isSelected, which falls back to false when the extra is absent,
         * so only a true value turns on selection mode.
         */
        fun startToShopAddressAct(context: Activity, b: Boolean?) {
            context.startActivity(Intent(context, ShopAddressAct::class.java).apply {
                putExtra(paramsKey, b)
            })
        }
    }

    /**
     * Left empty because the presenter settles the load-more state itself after each load.
     */
    override fun onLoadMoreRequested() {
    }

    override lateinit var root: View
    private val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view)
    }

    /**
     * Built during construction with this; the presenter only stores the reference, and the
     * widgets it later touches are resolved lazily after setContentView.
     */
    override val presenter: ShopAddressContract.Presenter = ShopAddressPresenter(this)

    override val shopAddressAdapter = ShopAddressAdapter()

    // true when the screen was opened to pick a recipient address
    val isSelected by lazy { intent.getBooleanExtra(paramsKey, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_address_layout)
        with(topbar) {
            addLeftBackImageButton().setOnClickListener { finish() }
            setTitle("收货地址")
        }

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@ShopAddressAct)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ShopAddressAct)
        }

        shopAddressAdapter.apply {
            setOnLoadMoreListener(this@ShopAddressAct, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            // The tag holds the Addresse that the adapter bound to the row. The edit icon always
            // opens the editor for it. A tap anywhere else on the row only acts in selection mode.
            // There the address is posted as sticky so a subscriber registering later still
            // receives it.
            setOnItemChildClickListener { adapter, view, position ->
                val item = view.tag as Addresse
                when (view.id) {
                    R.id.iv_select_address -> {
                        ShopEditAddressAct.startToShopEditAddressAct(this@ShopAddressAct, item)
                    }
                    else -> {
                        if (this@ShopAddressAct.isSelected) {
                            ToastUtils.showShort("已选择收件人${item.recipientName}")
                            EventBus.getDefault().postSticky(item)
                            finish()
                        }
                    }
                }
            }
            recyclerView.adapter = shopAddressAdapter
        }
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            ShopEditAddressAct.startToShopEditAddressAct(this@ShopAddressAct, null)
        }
        presenter.loadAddressData()
        // Registering after the first load means a pending sticky RefreshAddressLisEvent is
        // delivered at once and causes a second load.
        EventBus.getDefault().register(this)
    }

    /**
     * The presenter sets hasNext to false after a successful load, so without this reset a
     * pull-to-refresh would only stop the spinner.
     */
    override fun onRefresh() {
        presenter.hasNext = true
        presenter.loadAddressData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshList(refreshList: Events.RefreshAddressLisEvent) {
        // Removed so the same event is not redelivered to the next registration of this or another
        // subscriber.
        EventBus.getDefault().removeStickyEvent(refreshList)
        onRefresh()
    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
