/*
 * Shows the mall home screen: a banner carousel, up to four category title tiles, a list of home
 * sections, and a right-hand drawer of shortcuts to the cart, orders, collections, coupons,
 * addresses and a service phone call. onCreateView inflates the layout, stores it in root, wires
 * every listener and then calls presenter.start(). The View callbacks loadMallBannerComplete,
 * loadMallTitleTypeComplete and loadMallHomeDetail fill the views from data the presenter holds.
 * The presenter's mallTitleType and mallHome are state shared by those callbacks and the title
 * click handlers. The isLoad flags let setUserVisibleHint retry whatever has not loaded when the
 * page becomes visible.
 */
package com.dw.artree.ui.mall

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.util.Util
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.model.MallBanner
import com.dw.artree.model.MallHomeData
import com.dw.artree.model.MallTitleType
import com.dw.artree.orders.CouponsAct
import com.dw.artree.orders.PaymentSuccessAct
import com.dw.artree.orders.ShoppingOrderAct
import com.dw.artree.shopping.shoppingcart.ShopAddressAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartAct
import com.dw.artree.ui.mall.commoditylist.CommodityListActivity
import com.dw.artree.ui.mall.coupon.MyCouponActivity
import com.dw.artree.ui.mall.mallsearch.MallSearchFragment
import com.dw.artree.ui.personal.collections.MyCollection
import com.dw.artree.ui.richview.AdvancedDrawerLayout
import com.dw.utils.CommUtils
import com.dw.utils.KeyConstants

import de.hdodenhof.circleimageview.CircleImageView

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MallFragment : BaseFragment(), MallContract.View {

    /**
     * Set as the first step in onCreateView. Every lazy view below looks itself up in root, so
     * touching any of them earlier throws because this lateinit is still unset.
     */
    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val mallBanner: BGABanner by lazy { root.findViewById<BGABanner>(R.id.mall_banner) }
    /**
     * These three flags are never assigned in this class; setUserVisibleHint reads them to decide
     * which part to load when the page becomes visible.
     */
    override var isLoadBanner: Boolean = false
    override var isLoadTitle: Boolean = false
    override var isLoadHome: Boolean = false

    /**
     * Built when the fragment is constructed, before root exists, and given this as its view; view
     * lookups only work once onCreateView has run.
     */
    override val presenter: MallContract.Presenter = MallPresenter(this)
    /**
     * The right-hand drawer that holds the menuRight shortcuts; onCreateView locks it closed.
     */
    private val otherDL: AdvancedDrawerLayout by lazy { root.findViewById<AdvancedDrawerLayout>(R.id.dl_other) }
    private val menuRight: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_right) }
    private val back: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_back) }
    private val mallSearch: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.mall_search) }
    private val mallMenu: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_mall_menu) }
    private val titleLayoutOne: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.title_layout_one) }
    private val titleLayoutTwo: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.title_layout_two) }
    private val titleLayoutThree: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.title_layout_three) }
    private val titleLayoutFour: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.title_layout_four) }
    private val titleNameOne: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_name_one) }
    private val titleENameOne: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_ename_one) }
    private val titleNameTwo: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_name_two) }
    private val titleENameTwo: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_ename_two) }
    private val titleNameThree: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_name_three) }
    private val titleENameThree: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_ename_three) }
    private val titleNameFour: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_name_four) }
    private val titleENameFour: TextView by lazy { root.findViewById<TextView>(R.id.tv_title_ename_four) }

    private val ll_shop: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_shop) }
    private val ll_order: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_order) }
    private val ll_collection: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_collection) }
    private val ll_coupon: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_coupon) }
    private val ll_location: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_location) }
    private val ll_service: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_service) }
    private val fukuanchenggong: TextView by lazy { root.findViewById<TextView>(R.id.fukuanchenggong) }
    private val xuanzeyouhuiquan: TextView by lazy { root.findViewById<TextView>(R.id.xuanzeyouhuiquan) }

    /**
     * Looked up as a CircleImageView but used only as an ImageView target for the avatar load.
     */
    private val userAvatar: ImageView by lazy { root.findViewById<CircleImageView>(R.id.avatar_civ) }
    private val mallRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.rv_mall) }
    private val mallCart: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_mall_cart) }

    /**
     * Inflates the mall layout and wires it in one pass. root must be assigned before any lazy
     * view is read, and presenter.start() runs last so loading begins only after every view and
     * listener exists.
     */
    @SuppressLint("WrongConstant")
    override fun onCreateView(): View = inflate(context!!, R.layout.fragment_mall)
            .apply {
                root = this
                fitsSystemWindows = true
                // Locked closed so a swipe cannot open the drawer; the menu icon still opens it
                // through openDrawer.
                otherDL.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
                // The fragment itself is the refresh listener, so a pull runs onRefresh.
                swipeRefreshLayout.setOnRefreshListener(this@MallFragment)
                back.setOnClickListener { popBackStack() }
                // Casts the host context to BaseFragmentActivity, so the fragment must sit in one
                // for search to open.
                mallSearch.setOnClickListener { MallSearchFragment.start(this@MallFragment.context as BaseFragmentActivity) }
                mallMenu.setOnClickListener { otherDL.openDrawer(menuRight) }
                mallCart.setOnClickListener { ShoppingCartAct.startToShopCartAct(activity) }
                // Tiles one to four open the commodity list for the title type at index 0 to 3.
                // The null check covers only the list, so each handler relies on
                // loadMallTitleTypeComplete showing a tile only when the list has an entry at its
                // index.
                titleLayoutOne.setOnClickListener {
                    if (presenter.mallTitleType != null) {
                        CommodityListActivity.start(activity, "", presenter.mallTitleType!![0].id)
                    }
                }
                titleLayoutTwo.setOnClickListener {
                    if (presenter.mallTitleType != null) {
                        CommodityListActivity.start(activity, "", presenter.mallTitleType!![1].id)
                    }
                }
                titleLayoutThree.setOnClickListener {
                    if (presenter.mallTitleType != null) {
                        CommodityListActivity.start(activity, "", presenter.mallTitleType!![2].id)
                    }
                }
                titleLayoutFour.setOnClickListener {
                    if (presenter.mallTitleType != null) {
                        CommodityListActivity.start(activity, "", presenter.mallTitleType!![3].id)
                    }
                }
                // The avatar is loaded once here from the current user's avatarId and is not
                // reloaded later in this class.
                GlideUtils.loadImage(this@MallFragment.context, CommonUtils.getUser().avatarId, userAvatar)
                // Each drawer shortcut closes the drawer and starts its screen.
                ll_shop.setOnClickListener {
                    otherDL.closeDrawer(menuRight)
                    ShoppingCartAct.startToShopCartAct(activity)
                }
                ll_order.setOnClickListener {
                    otherDL.closeDrawer(menuRight)
                    ShoppingOrderAct.startShoppingOrderAct(activity)
                }
                ll_collection.setOnClickListener {
                    otherDL.closeDrawer(menuRight)
                    MyCollection.start(this@MallFragment.context)
                }
                ll_coupon.setOnClickListener {
                    otherDL.closeDrawer(menuRight)
                    MyCouponActivity.startMyCouponActivity(activity)
                }

                ll_location.setOnClickListener {
                    ShopAddressAct.startToShopAddressAct(activity, false)
                    otherDL.closeDrawer(menuRight)
                }
                // The service entry checks the call permission first; the call dialog appears only
                // once it is granted.
                ll_service.setOnClickListener {
                    otherDL.closeDrawer(menuRight)
                    checkCallPhonePermission()
                }
                // These two text views open the payment-success and coupon screens directly; the
                // coupon screen gets null for both extra arguments.
                fukuanchenggong.setOnClickListener { PaymentSuccessAct.startPaymentSuccessAct(activity) }
                xuanzeyouhuiquan.setOnClickListener { CouponsAct.startCouponsAct(activity, null, null) }
                presenter.start()
            }

    /**
     * Checks CALL_PHONE by hand with ContextCompat. When it is missing, it requests it under
     * READ_FIND_CALL_PHONE_REQUEST and returns, leaving the follow-up to
     * onRequestPermissionsResult; when it is already granted, it goes straight to callPhone.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE, maxSdkVersion = 40)
    fun checkCallPhonePermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    arrayOf(Manifest.permission.CALL_PHONE),
                    READ_FIND_CALL_PHONE_REQUEST)
            return
        } else {
            callPhone()
        }
    }

    /**
     * Shows the service-number dialog. Confirm hands KeyConstants.SERVICE_PHONE to
     * CommUtils.callPhoneToPanel, and cancel does nothing.
     */
    fun callPhone() {
        DialogUtils.showServicePhone(this.context, KeyConstants.SERVICE_PHONE, object : ConfirmCancelListener {
            override fun confirm() {
                CommUtils.callPhoneToPanel(activity, KeyConstants.SERVICE_PHONE)
            }

            override fun cancel() {
            }
        })
    }

    /**
     * Request code 100 that ties the permission request to its result. The when in
     * onRequestPermissionsResult matches against this value at the time the result arrives.
     */
    var READ_FIND_CALL_PHONE_REQUEST = 100

    /**
     * Handles only the call-phone request code. If the first result is granted, it shows the call
     * dialog. Otherwise a toast appears when at least one result comes back and the first is
     * denied. For example, grantResults = [DENIED] shows the toast.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            READ_FIND_CALL_PHONE_REQUEST -> {
                // An empty result means the request was cancelled
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone()
                } else if (grantResults.isNotEmpty()) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShort("建议开启拨打电话权限")
                    }
                }
            }
        }
    }

    /**
     * Fills the carousel. Autoplay is on only for two or more items, so one banner stays still and
     * three rotate. The adapter loads each picId into its ImageView only on the main thread with a
     * non-null view, and MallBannerDelegate handles taps.
     */
    override fun loadMallBannerComplete(item: MutableList<MallBanner>) {
        mallBanner.setAutoPlayAble(item.size > 1)
        mallBanner.setData(item, null)
        mallBanner.setAdapter(BGABanner.Adapter<ImageView, MallBanner> { banner, itemView, bannerItem, position ->
            if (Util.isOnMainThread() && itemView != null) {
                GlideUtils.loadTransImage(context, bannerItem?.picId, itemView, 3)
            }
        })
        mallBanner.setDelegate(MallBannerDelegate(this));
    }

    /**
     * Shows as many title tiles as the presenter's list allows, up to four. The size picks the
     * branch (1, 2, 3, or 4 and more), and every entry used must have a non-empty name and enName;
     * otherwise no branch runs and tile visibility and text stay as they were. For example, five
     * complete entries show four tiles and ignore the fifth, while two entries with an empty
     * second enName change nothing. Nothing happens when the activity is null or the list is null.
     */
    override fun loadMallTitleTypeComplete() {
        activity?.apply {
            val list: MutableList<MallTitleType>? = presenter.mallTitleType
            list?.apply {
                // The asset font is loaded on every call and applied only to the English-name
                // views.
                var typeface: Typeface = Typeface.createFromAsset(activity.assets, "fonnts/113-CAI978.ttf")
                if (list.size == 1 && list[0].name.length > 0 && list[0].enName.length > 0) {
                    titleLayoutOne.visibility = View.VISIBLE
                    titleLayoutTwo.visibility = View.GONE
                    titleLayoutThree.visibility = View.GONE
                    titleLayoutFour.visibility = View.GONE
                    titleNameOne.text = list[0].name
                    titleENameOne.text = list[0].enName
                    titleENameOne.typeface = typeface
                } else if (list.size == 2 && list[0].name.length > 0
                        && list[0].enName.length > 0 && list[1].name.length > 0 && list[1].enName.length > 0) {
                    titleLayoutOne.visibility = View.VISIBLE
                    titleLayoutTwo.visibility = View.VISIBLE
                    titleLayoutThree.visibility = View.GONE
                    titleLayoutFour.visibility = View.GONE
                    titleNameOne.text = list[0].name
                    titleENameOne.text = list[0].enName
                    titleNameTwo.text = list[1].name
                    titleENameTwo.text = list[1].enName
                    titleENameOne.typeface = typeface
                    titleENameTwo.typeface = typeface
                } else if (list!!.size == 3 && list[0].name.length > 0
                        && list[0].enName.length > 0 && list[1].name.length > 0 && list[1].enName.length > 0
                        && list[2].name.length > 0 && list[2].enName.length > 0) {
                    titleLayoutOne.visibility = View.VISIBLE
                    titleLayoutTwo.visibility = View.VISIBLE
                    titleLayoutThree.visibility = View.VISIBLE
                    titleLayoutFour.visibility = View.GONE
                    titleNameOne.text = list[0].name
                    titleENameOne.text = list[0].enName
                    titleNameTwo.text = list[1].name
                    titleENameTwo.text = list[1].enName
                    titleNameThree.text = list[2].name
                    titleENameThree.text = list[2].enName
                    titleENameOne.typeface = typeface
                    titleENameTwo.typeface = typeface
                    titleENameThree.typeface = typeface
                } else if (list!!.size >= 4 && list[0].name.length > 0
                        && list[0].enName.length > 0 && list[1].name.length > 0 && list[1].enName.length > 0
                        && list[2].name.length > 0 && list[2].enName.length > 0 && list[3].name.length > 0 && list[3].enName.length > 0) {
                    titleLayoutOne.visibility = View.VISIBLE
                    titleLayoutTwo.visibility = View.VISIBLE
                    titleLayoutThree.visibility = View.VISIBLE
                    titleLayoutFour.visibility = View.VISIBLE
                    titleNameOne.text = list[0].name
                    titleENameOne.text = list[0].enName
                    titleNameTwo.text = list[1].name
                    titleENameTwo.text = list[1].enName
                    titleNameThree.text = list[2].name
                    titleENameThree.text = list[2].enName
                    titleNameFour.text = list[3].name
                    titleENameFour.text = list[3].enName
                    titleENameOne.typeface = typeface
                    titleENameTwo.typeface = typeface
                    titleENameThree.typeface = typeface
                    titleENameFour.typeface = typeface
                }
            }
        }
    }

    /**
     * Builds the home list by wrapping the same mallHome in three MallHomeData items numbered 1, 2
     * and 3. A new layout manager and adapter replace the old ones on every call; a null mallHome
     * leaves the list as it was.
     */
    override fun loadMallHomeDetail() {
        val mallHome = presenter.mallHome
        if (mallHome != null) {
            val mall1: MallHomeData = MallHomeData(mallHome, 1)
            val mall2: MallHomeData = MallHomeData(mallHome, 2)
            val mall3: MallHomeData = MallHomeData(mallHome, 3)
            val list: MutableList<MallHomeData> = ArrayList()
            list.add(mall1)
            list.add(mall2)
            list.add(mall3)

            mallRV.layoutManager = LinearLayoutManager(mallRV.context)
            mallRV.adapter = MallAdapter(list)
        }
    }

    /**
     * A pull to refresh reloads only the home data; the banner and title types are not reloaded.
     */
    override fun onRefresh() {
        presenter.loadMallHome()
    }

    /**
     * Acts only when the page becomes visible, and picks exactly one action. With nothing loaded,
     * it restarts the presenter; otherwise it loads the first missing part in the order banner,
     * title types, home. For example, if the banner is loaded but titles and home are not, only
     * the title types load and home waits for a later visibility change.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isLoadBanner && !isLoadTitle && !isLoadHome) {
            presenter.start()
        } else if (isVisibleToUser && !isLoadBanner) {
            presenter.loadMallBanner()
        } else if (isVisibleToUser && !isLoadTitle) {
            presenter.loadMallTitleType()
        } else if (isVisibleToUser && !isLoadHome) {
            presenter.loadMallHome()
        }
    }

    /**
     * Inflates dialog_novice_guide_three into a share-style dialog; tapping guide_layout dismisses
     * it through GuideDismissListener.
     */
    private fun noviceGuideThree() {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_novice_guide_three, null)
        val shareBuilder = DialogUtils.SharePlatformDialogBuilder(activity, contentView)
        val guideLayout = contentView.findViewById<FrameLayout>(R.id.guide_layout)
        guideLayout.setOnClickListener(GuideDismissListener(shareBuilder))
        shareBuilder.show()
    }

    override fun onResume() {
        super.onResume()
        Util.isOnMainThread()
    }

    override fun onPause() {
        super.onPause()
        Util.isOnMainThread()
    }

}
