/*
 * Shows one category of the user's coupons in a pull-to-refresh list that loads more pages, and
 * lets the user open a coupon's details, use it, or send a gift coupon through a share dialog. The
 * fragment is the CouponListContract.View for CouponListPresener. It triggers loadCouponList and
 * sets the presenter's page and hasNext fields before each request. CouponAdapter receives the
 * category string, and sendCoupon, the View callback, opens the share sheet for a coupon id.
 */
package com.dw.artree.ui.personal.coupon

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.CouponBean
import com.dw.artree.model.User
import com.dw.artree.ui.main.MainActivity
import com.google.gson.GsonBuilder

import org.greenrobot.eventbus.EventBus

class CouponListFragment:BaseFragment(),CouponListContract.View{
    companion object {
        /**
         * COUPON_TYPE is the bundle key. The other four are the category values stored under it.
         */
        val COUPON_TYPE = "coupon_type"
        val COUPON_USABLE = "ENABLE"
        val COUPON_USED = "USED"
        val COUPON_GIVEN = "SENDED"
        val COUPON_EXPIRED = "EXPIRED"
        /**
         * The id is stored only when it is non-null, so the lazy id falls back to -1. The coupon
         * type is always stored, and the arguments!! in coupon_type depends on that.
         */
        fun newInstance(id:Long?,coupon_type:String): CouponListFragment {
            val fragment = CouponListFragment()
            val bundle = Bundle()
            if (id!=null)
                bundle.putLong("id",id)
            bundle.putString(COUPON_TYPE,coupon_type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreateView. Every lazy view below reads it, so touching any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    /**
     * Overwritten with the tapped row's coupon on each button click, before that coupon is acted
     * on.
     */
    var selectedItem:CouponBean? = null
    /**初始化view*/
    override val swipe_layout:SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    /**
     * Built eagerly when the fragment is constructed, with this fragment as its view, before any
     * layout exists.
     */
    override val presenter: CouponListContract.Presenter = CouponListPresener(this)
    override val couponAdapter: CouponAdapter by lazy{ CouponAdapter() }
    val recyclerView:RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerView) }
    /** -1 when no id was passed */
    val id: Long by lazy{arguments!!.getLong("id",-1)}
    /**
     * Expected to hold one of the companion's category values. It throws if the fragment was
     * created without arguments.
     */
    override val coupon_type:String by lazy{arguments!!.getString(COUPON_TYPE)}
    val rl_root:RelativeLayout by lazy {root.findViewById<RelativeLayout>(R.id.rl_root)}

    override fun onCreateView(): View {
        val mContext = activity
        // The layout is inflated before initView runs, because initView's lazy views look
        // themselves up in root.
        root = mContext!!.inflate(R.layout.fragment_refresh_list)
        initView()
        return root
    }

    fun initView() {
        rl_root.setBackgroundColor(Color.parseColor("#f1f2f3"))
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        couponAdapter.setCompanionType(coupon_type)
        // Calling findViewById on the RecyclerView with its own id returns the RecyclerView
        // itself, so this is the list view.
        couponAdapter.setOnLoadMoreListener(this, recyclerView.findViewById(R.id.recyclerView))
        couponAdapter.setLoadMoreView(CustomLoadMoreView())
        couponAdapter.onItemChildClickListener = object:BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id){
                    R.id.rl_select -> {
                        // The position comes from the clicked row, and the adapter data is cast to
                        // CouponBean.
                        selectedItem = adapter.data[position] as CouponBean
                        CouponDetailActivity.start(recyclerView.context,selectedItem!!.id)
                    }
                    R.id.tv_coupon_action ->{
                        selectedItem = adapter.data[position] as CouponBean
                        // Coupons whose rule type label is "GIFT" are sent to a friend; any other
                        // type posts a sticky tab event for tab 1 and opens MainActivity. The
                        // event is sticky so MainActivity can still receive it after it starts.
                        if (selectedItem!!.rule.type.label != "GIFT"){
                            EventBus.getDefault().postSticky(Events.MainTabEvent(1))
                            ActivityUtils.startActivity(MainActivity::class.java)
                        } else presenter.sendCoupon(selectedItem!!.id)

                    }
                }
            }
        }
        recyclerView.adapter = couponAdapter
        // The initial load uses whatever page the presenter starts with.
        presenter.loadCouponList()
    }

    override fun sendCoupon(userCouponId: Long) {
        openShareUI(userCouponId)
    }

    /**
     * userId receives the user coupon id passed to sendCoupon. It becomes the last segment of the
     * shared link.
     */
    private fun openShareUI(userId:Long){
        val gson = GsonBuilder().create()
        // The current user is parsed from the JSON stored in Prefs, and only its nickname is used,
        // in the title.
        val user = gson.fromJson(Prefs.user,User::class.java)
        val title = "这是一份艺下君的红包，由${user.nickname}派送，请签收"
        val sImagePath:Bitmap? = null
        val sImageurl = "http://image.shareapp.example/gift_share.png"
        val sUrl = "http://web.shareapp.example/h5/app/#/bonus/$userId"
        val view = LayoutInflater.from(getContext()).inflate(R.layout.share_sdk_layout,null)
        val share = DialogUtils.SharePlatformDialogBuilder(context!!,view)
        // Tapping rl_frame closes the dialog without sharing.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                share.dismiss()
            }
        })
        view.findViewById<View>(R.id.weixin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                share.dismiss()
                // Each platform button dismisses the dialog first and then shares the same title,
                // image URL and link. Only the platform name changes, except for Weibo.
                ShareUtils.shareToPlatformOnkeyShare(context!!,title,"不无聊的文艺星球",sImageurl,sImagePath,sUrl,Wechat.NAME)
            }
        })
        view.findViewById<View>(R.id.moment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context!!,title,"不无聊的文艺星球",sImageurl,sImagePath,sUrl, WechatMoments.NAME)
            }
        })
        view.findViewById<View>(R.id.weibo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                share.dismiss()
                // Weibo gets a longer promotional text and no link.
                ShareUtils.shareToPlatformOnkeyShare(context!!,title,"推荐一个我喜欢的宝藏APP @示例账号，文艺社区、同城活动，随时种草、安利文化与艺术。下载艺下客户端：http://web.shareapp.example/h5/app/#/appDown）",sImageurl,sImagePath,"",SinaWeibo.NAME)
            }
        })
        view.findViewById<View>(R.id.qq).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context!!,title,"不无聊的文艺星球",sImageurl,sImagePath,sUrl, QQ.NAME)
            }
        })
        // These dialog options are hidden so that only the share platforms and cancel remain.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                share.dismiss()
            }
        })
        share.show()
    }

    override fun onRefresh() {
        // Paging is reset before the reload. For example, after two load-mores page is 2; refresh
        // sets it back to 0 and hasNext to true, so the presenter starts again from the first
        // page.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadCouponList()
    }

    override fun onLoadMoreRequested() {
        // The page is incremented before loading, so the request is for the next page, for example
        // from 0 to 1.
        presenter.page += 1
        presenter.loadCouponList()
    }
}
