/*
 * Shows the member's designations: a collapsing header with the title in use, and a list of
 * designation groups fed by MyDesignationAdapter. onCreateView inflates root, wires the views and
 * asks the presenter to load, and the presenter answers through loadDesignationSuccess. Between
 * onCreateView and onDestroyView the fragment is registered on the default EventBus, so a
 * RefreshEvent reloads everything.
 */
package com.dw.artree.ui.personal.member

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.DesignationBean
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDesignationFragment: BaseFragment(), DesignationContract.View {
    override val presenter: DesignationContract.Presenter by lazy { DesignationPresenter(this) }
    override val myDesignationAdapter: MyDesignationAdapter by lazy { MyDesignationAdapter() }

    override lateinit var root: View

    val iv_back by lazy { root.findViewById<ImageView>(R.id.iv_back) }
    val tv_title by lazy { root.findViewById<TextView>(R.id.tv_title) }
    val iv_designation_bg by lazy { root.findViewById<ImageView>(R.id.iv_designation_bg) }
    /** 正在使用的称号 */
    val tv_used_designation by lazy { root.findViewById<TextView>(R.id.tv_used_designation) }
    private lateinit var usedDesignationColors: ColorStateList
    /** 称号集合 */
    val recyclerview by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }

    val collapsingLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout) }

    override fun onCreateView(): View {
        // Assigned first because initView and initListener touch the lazy view properties, which
        // resolve against root and would fail while the lateinit is unset.
        root = View.inflate(context, R.layout.fragment_my_designation, null)
        EventBus.getDefault().register(this)
        initView()
        initListener()
        presenter.loadDesignation()
        return root
    }

    fun initView() {
        GlideUtils.loadUrlImage(context, "http://images.gallery.example/app/wodechenghaoBG2x.png", iv_designation_bg)
        usedDesignationColors = tv_used_designation.textColors
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        myDesignationAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {

            }
        }
        recyclerview.adapter = myDesignationAdapter
    }

    fun initListener() {
        // Only the two end values react. At 255 the header switches to a black back icon, a dark
        // title and light status bar mode, and at 0 it restores the white icon, white title and
        // dark status bar mode; values in between change nothing.
        collapsingLayout.setScrimUpdateListener { animator ->
            if (animator.animatedValue == 255) {
                iv_back.setImageResource(R.mipmap.icon_back_black)
                tv_title.setTextColor(Color.parseColor("#363636"))
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
            }
            if (animator.animatedValue == 0) {
                iv_back.setImageResource(R.mipmap.icon_back_white)
                tv_title.setTextColor(Color.parseColor("#ffffff"))
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
            }
        }
        iv_back.setOnClickListener {
            popBackStack()
        }
    }

    override fun loadDesignationSuccess(bean: DesignationBean) {
        // With no current title, the label is dimmed to translucent white and shows placeholder
        // text instead of a name.
        if (bean.currentTitle != null) {
            val title = bean.currentTitle.name
            tv_used_designation.setTextColor(usedDesignationColors)
            tv_used_designation.text = title?.label
        } else {
            tv_used_designation.setTextColor(Color.parseColor("#80ffffff"))
            tv_used_designation.text = "暂未获得"
        }
        // A null groups list leaves the adapter's existing data in place.
        bean.groups?.apply {
            myDesignationAdapter.setNewData(this)
        }
    }

    /**
     * Delivered on the main thread, so each RefreshEvent, such as the one MyDesignationAdapter
     * posts after a successful use, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    fun refreshData(event: Events.RefreshEvent) {
        presenter.loadDesignation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onCreateView, so a destroyed view no longer receives refresh
        // events.
        EventBus.getDefault().unregister(this)
    }
}
