/*
 * Builds the app's main screen: a side drawer of shop shortcuts that stays locked closed, and a
 * five-tab bar over a four-page pager whose middle publish tab opens a popup instead of a page.
 * Creating the view starts network calls for an activity coupon, shop service info and a home
 * activity picture, each of which may show a dialog or store data when it answers. The "me" tab
 * badge is refreshed through loadMessageBadge, setMsgBadge and setMeBadge, triggered by onResume,
 * two local broadcast receivers and a sticky EventBus event. EventBus registration happens in
 * onCreate, the receivers are registered at the end of onCreateView, and onDestroy unregisters all
 * of them.
 */
package com.dw.artree.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MoreWindow
import com.dw.artree.drawable
import com.dw.artree.inflate
import com.dw.artree.logicinter.GiftCallBackListener
import com.dw.artree.model.ActivityBean
import com.dw.artree.model.Badge
import com.dw.artree.model.ContactShopServiceModel
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.model.RefreshConversationListModel
import com.dw.artree.model.User
import com.dw.artree.orders.ShoppingOrderAct
import com.dw.artree.shopping.CollectionsGoodsAct
import com.dw.artree.shopping.shoppingcart.ShopAddressAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartAct
import com.dw.artree.ui.common.NonSwipeableViewPager
import com.dw.artree.ui.community.NewCommunityFragment
import com.dw.artree.ui.found.samecity.SamecityFragment
import com.dw.artree.ui.mall.MallFragment
import com.dw.artree.ui.mall.coupon.MyCouponActivity
import com.dw.artree.ui.personal.NewMyFragment
import com.dw.artree.ui.webview.WebPageActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMainFragment : BaseFragment() {

    /**
     * Each receiver instance is kept so that onDestroy can unregister the same object that was
     * registered.
     */
    private var bageReceiver: BageReceiver? = null
    private var badgeMeReceiver: BageMeReceiver? = null
    private var badgeLoadDataReceiver: BadgeLoadDataReceiver? = null
    var isClickActivityCoupon = false
    /**
     * Created on the first publish tap and reused after that; onDestroy destroys it if it exists.
     */
    var mMoreWindow: MoreWindow? = null

    /**
     * Kept as fields because onResume resets the publish tab's image and setMeBadge toggles the me
     * tab's count view.
     */
    var publish: QMUITabSegment.Tab? = null
    var me: QMUITabSegment.Tab? = null
    /**
     * Holds the tab index from 0 to 4 as set by the tab listener, so the publish tab can be stored
     * as 2 even though it has no page.
     */
    var selectedIndex = 0

    var userAvatar: CircleImageView? = null
    /**
     * Stays empty until getActivityCoupons receives a non-empty id.
     */
    var activityCouponId: String = ""
    override fun onCreateView(): View {
        val v = inflate(activity!!, R.layout.fragment_main)
        // Locking it closed stops the drawer from opening by swipe; the item handlers below still
        // call closeDrawers.
        v.findViewById<DrawerLayout>(R.id.main_drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        getActivityCoupons()
        loadShopService()
        // The flag is cleared the first time this view is built, so later launches read it as
        // false.
        if (Prefs.isFirstGuideOne) {
            Prefs.isFirstGuideOne = false
        }
        userAvatar = v.findViewById(R.id.iv_avatar)
        v.findViewById<View>(R.id.ll_shop).setOnClickListener {
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
            ShoppingCartAct.startToShopCartAct(activity!!)
        }
        v.findViewById<View>(R.id.ll_order).setOnClickListener {
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
            ShoppingOrderAct.startShoppingOrderAct(activity!!)
        }
        v.findViewById<View>(R.id.ll_collection).setOnClickListener {
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
            CollectionsGoodsAct.start(v.context)
        }
        v.findViewById<View>(R.id.ll_coupon).setOnClickListener {
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
            MyCouponActivity.startMyCouponActivity(activity!!)
        }
        v.findViewById<View>(R.id.ll_location).setOnClickListener {
            ShopAddressAct.startToShopAddressAct(activity!!, false)
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
        }
        v.findViewById<View>(R.id.ll_service).setOnClickListener {
            v.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!.closeDrawers()
            // Posted as sticky so that a subscriber which registers later still receives the call
            // request.
            EventBus.getDefault().postSticky(Events.CallPhone())
        }
        val pager = v.findViewById<NonSwipeableViewPager>(R.id.pager)
        pager.adapter = MainFragmentPagerAdapter(this.childFragmentManager)
        // The listener consumes every touch, so the pager never changes page by gesture and moves
        // only through setCurrentItem in the tab listener.
        pager.setOnTouchListener { _, _ -> true }
        // With four pages, a limit of 4 keeps every page alive once it has been created.
        pager.offscreenPageLimit = 4

        val tab = v.findViewById<QMUITabSegment>(R.id.tab)


        val home = QMUITabSegment.Tab(drawable(R.mipmap.ic_tabbar_home),
                drawable(R.mipmap.ic_tabbar_home_s), "社区", false)
        val city = QMUITabSegment.Tab(drawable(R.mipmap.mall),
                drawable(R.mipmap.mall_s), "同城", false)

        // This tab has no icon or text; all it shows is the custom image view added below.
        publish = QMUITabSegment.Tab(null, null, null, false)

        val imageView = ImageView(tab.context)
        imageView.setImageDrawable(drawable(R.mipmap.ic_tabbar_publish))
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setOnClickListener {
            // The stored user JSON is parsed again on each tap; a user with an empty mobile number
            // gets the bind-phone dialog instead of the popup.
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            if (TextUtils.isEmpty(user.mobile)) {
                var msg = getString(R.string.bind_phone_publish_tips)
                DialogUtils.showBindPhoneDialog(this, msg)
            } else {
                showMoreWindow(imageView)
            }
        }
        publish!!.addCustomView(imageView)


        val shop = QMUITabSegment.Tab(drawable(R.mipmap.icon_mall),
                drawable(R.mipmap.icon_mall_s), "商城", false)

        me = QMUITabSegment.Tab(drawable(R.mipmap.ic_tabbar_me),
                drawable(R.mipmap.ic_tabbar_me_s), "我的", false)
        // The count view is created and then hidden right away, so the tab starts with no visible
        // badge.
        me!!.showSignCountView(tab.context, 0)
        me!!.hideSignCountView()

        home.setTextColor(Color.parseColor("#969696"), Color.parseColor("#363636"))
        city.setTextColor(Color.parseColor("#969696"), Color.parseColor("#363636"))
        shop.setTextColor(Color.parseColor("#969696"), Color.parseColor("#363636"))
        me!!.setTextColor(Color.parseColor("#969696"), Color.parseColor("#363636"))

        // The order in which tabs are added sets their indices: community 0, same-city 1, publish
        // 2, mall 3, me 4.
        tab.addTab(home)
        tab.addTab(city)
        tab.addTab(publish)
        tab.addTab(shop)
        tab.addTab(me)
        // Clearing first leaves this as the only listener reacting to selection.
        tab.clearOnTabSelectedListeners()
        tab.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                if (index == 0) {
                    // The community tab posts a sticky FirstLocationModel both when it is selected
                    // and when it is reselected.
                    EventBus.getDefault().postSticky(FirstLocationModel())
                }
                setSelectedIndex(index)
                // the publish tab (index 2) has no page of its own
                if (index < 2) {
                    v.findViewById<NonSwipeableViewPager>(R.id.pager).setCurrentItem(index, false)
                } else if (index > 2) {
                    v.findViewById<NonSwipeableViewPager>(R.id.pager).setCurrentItem(index - 1, false)
                }
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {
                if (index == 0) {
                    EventBus.getDefault().postSticky(FirstLocationModel())
                }
            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // Starts on the community tab.
        tab.selectTab(0)
        registerBageReceiver()
        registerBageMeReceiver()
        registerBadgeLoadDataReceiver()

        getHomeActivity()
        return v
    }

    /**
     * The window is built and initialised once; turning clipping off lets the popup extend past
     * the screen edges.
     */
    internal fun showMoreWindow(imageView: ImageView) {
        if (null == mMoreWindow) {
            mMoreWindow = MoreWindow(activity!!)
            (mMoreWindow as PopupWindow).isClippingEnabled = false
            mMoreWindow!!.init()
        }
        mMoreWindow!!.showMoreWindow(imageView, 150)
    }

    /**
     * Only a non-null, non-empty id is acted on: it is stored, the coupon dialog is shown, and
     * then the coupon push call is sent; an empty answer does nothing.
     */
    private fun getActivityCoupons() {
        Domains.mallDomain.getActivityCoupons().enqueue(object : AbsCallback<String>() {
            override fun onBusinessSuccess(model: Model<String>) {
                if (null != model.data && model.data!!.isNotEmpty()) {
                    activityCouponId = model.data!!
                    CertDialogBuilder(this@NewMainFragment).show()
                    getActivityCouponsPush()
                }
            }
        })
    }

    private fun getActivityCouponsPush() {
        // The response is not used; only the request itself matters.
        Domains.mallDomain.getActivityCouponsPush().enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {

            }
        })
    }

    private fun loadShopService() {
        // A null answer leaves whatever value CommonUtils.shopService already held.
        Domains.commonDomain.loadShopServiceInfo().enqueue(object : AbsCallback<ContactShopServiceModel>() {
            override fun onBusinessSuccess(model: Model<ContactShopServiceModel>) {
                if (model.data != null) {
                    CommonUtils.shopService = model.data
                }
            }
        })
    }

    /**
     * From Lollipop on, the layout is drawn behind the status bar, which gets either the parsed
     * colour or transparency; the colour string must be in a form Color.parseColor accepts, or it
     * throws.
     */
    fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            if (useThemestatusBarColor) {
                activity!!.window.statusBarColor = Color.parseColor(color)
            } else {
                activity!!.window.statusBarColor = Color.TRANSPARENT
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat, the translucent-status flag is added to the existing window flags.
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // This adds the light-status-bar flag to the systemUiVisibility value set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the light-status-bar flag asks for dark status icons.
            activity!!.window.decorView.systemUiVisibility = activity!!.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * A null index falls back to 0, the community tab.
     */
    fun setSelectedIndex(index: Int?) {
        if (null == index) {
            selectedIndex = 0
        } else {
            selectedIndex = index
        }
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun onVisible() {
        super.onVisible()
    }

    /**
     * Only a success answer that carries data reaches setMsgBadge, so the badge shown so far stays
     * unchanged otherwise.
     */
    fun loadMessageBadge() {
        Domains.messageDomain.loadBadge().enqueue(object : AbsCallback<Badge>() {
            override fun onBusinessSuccess(model: Model<Badge>) {
                if (model.data != null) {
                    setMsgBadge(model.data!!)
                }
            }
        })
    }

    /**
     * Each time the fragment resumes, it restores the publish icon, reloads the avatar from the
     * current user and refreshes the badge.
     */
    override fun onResume() {
        super.onResume()
        if (null != publish) {
            (publish!!.customViews.get(0) as ImageView).setImageDrawable(drawable(R.mipmap.ic_tabbar_publish))
        }
        if (null != userAvatar) {
            GlideUtils.loadImage(context, CommonUtils.getUser().avatarId, userAvatar!!)
        }

        loadMessageBadge()


    }

    override fun onStop() {
        super.onStop()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before the view exists, lets sticky tab and badge events reach this
        // fragment as soon as it is created.
        EventBus.getDefault().register(this)
    }

    /**
     * Tears down the popup, the EventBus registration and the three receivers that were registered
     * in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mMoreWindow) {
            mMoreWindow!!.destroy()
        }


        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(bageReceiver!!)
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(badgeMeReceiver!!)
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(badgeLoadDataReceiver!!)
    }

    /**
     * The event runs on a background thread, so the tab change is posted to the UI thread.
     * Removing the sticky event first means it is handled once and not delivered again on a later
     * registration. Its index uses tab numbering, so 4 selects the me tab.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onEventSelectTab(event: Events.MainTabEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        activity!!.runOnUiThread { view!!.findViewById<QMUITabSegment>(R.id.tab).selectTab(event.index) }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun loadBadge(eventBus: RefreshConversationListModel) {
        EventBus.getDefault().removeStickyEvent(eventBus)
        activity!!.runOnUiThread { loadMessageBadge() }
    }

    /**
     * Listens for BADGE_RECEIVED_ACTION through the local broadcast manager; a matching broadcast
     * reloads the badge.
     */
    fun registerBageReceiver() {
        bageReceiver = BageReceiver()
        val intentFilter = IntentFilter()
        intentFilter.priority = 1000
        intentFilter.addAction(BADGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(bageReceiver!!, intentFilter)
    }

    fun registerBageMeReceiver() {
        badgeMeReceiver = BageMeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.priority = 1000
        intentFilter.addAction(BADGE_ME_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(badgeMeReceiver!!, intentFilter)
    }

    /**
     * A BADGE_LOAD_DATA_RECEIVED_ACTION broadcast also triggers a badge reload.
     */
    fun registerBadgeLoadDataReceiver() {
        badgeLoadDataReceiver = BadgeLoadDataReceiver()
        val intentFilter = IntentFilter()
        intentFilter.priority = 1000
        intentFilter.addAction(BADGE_LOAD_DATA_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(badgeLoadDataReceiver!!, intentFilter)
    }

    /**
     * Only meCount is used; zero or a negative count becomes 0, which hides the badge.
     */
    fun setMsgBadge(badge: Badge) {
        if (badge.meCount > 0) {
            setMeBadge(badge.meCount)
        } else {
            setMeBadge(0)

        }

    }

    /**
     * The number itself is never displayed: any positive value, such as 5, passes 0 to
     * showSignCountView, and the view is hidden first so each call starts from a hidden state.
     */
    fun setMeBadge(badge: Int) {
        me!!.hideSignCountView()
        if (badge > 0) {
            me!!.showSignCountView(context, 0)
        } else {
            me!!.hideSignCountView()
        }
    }

    inner class BageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadMessageBadge()
        }
    }

    inner class BageMeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

        }
    }

    inner class BadgeLoadDataReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadMessageBadge()
        }
    }

    /**
     * Builds the coupon dialog with a transparent window background and content inflated from the
     * coupon layout.
     */
    inner class CertDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            dialog.window.setBackgroundDrawableResource(R.color.transparent)
            return inflate(fragment.context!!, R.layout.dialog_activity_coupons)
        }

        /**
         * Every string title is replaced with an empty one, so this dialog shows no text title.
         */
        override fun setTitle(title: String?): QMUIDialogBuilder<*> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<*> {
            return super.setTitle(resId)
        }
    }

    /**
     * Serves four pages in tab order minus the publish tab; a position outside 0 to 3 yields null.
     */
    private class MainFragmentPagerAdapter(fm: FragmentManager) : android.support.v4.app.FragmentPagerAdapter(fm) {
        private val num: Int = 4

        override fun getItem(position: Int): BaseFragment? {
            var fragment: BaseFragment? = null
            when (position) {
                0 -> fragment = NewCommunityFragment()
                1 -> fragment = SamecityFragment()
                2 -> fragment = MallFragment()
                3 -> fragment = NewMyFragment()
            }
            return fragment
        }

        override fun getCount(): Int {
            return num
        }
    }

    private fun noviceGuideOne() {
        // Shows the first guide layout in a dialog that closes when it is tapped.
        val view = LayoutInflater.from(activity).inflate(R.layout.first_guide, null)
        val builder = DialogUtils.SharePlatformDialogBuilder(activity!!, view)
        view.findViewById<LinearLayout>(R.id.rl_guide).setOnClickListener { builder.dismiss() }
        builder.show()
    }

    private fun noviceGuideTwo() {
        // Shows the second guide layout, which also closes on tap.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_novice_guide_two, null)
        val builder = DialogUtils.SharePlatformDialogBuilder(activity!!, view)
        view.findViewById<FrameLayout>(R.id.guide_layout).setOnClickListener { builder.dismiss() }
        builder.show()
    }

    /**
     * A dialog appears only when the answer has a non-empty picId; if the fragment has no context
     * by then, the callback returns without showing it.
     */
    fun getHomeActivity() {
        Domains.commonDomain.getHomeActivity().enqueue(object : AbsCallback<ActivityBean>() {
            override fun onBusinessSuccess(model: Model<ActivityBean>) {
                if (null != model.data && null != model.data!!.picId && 0 != model.data!!.picId!!.length) {
                    DialogUtils.showGiftDialog(context ?: return, model.data!!.picId, object : GiftCallBackListener {
                        override fun sure() {
                            // Confirming opens the activity's target page in a web view, passing
                            // the stored access token.
                            WebPageActivity.start(context, model.data!!.target!!, Prefs.accessToken!!)
                        }

                        override fun cancel() {

                        }
                    })
                }
            }

            override fun onComplete() {
            }
        })
    }

    companion object {

        /**
         * The three action strings must match the actions used by whatever sends these local
         * broadcasts.
         */
        const val KEY_MSG_BADGE_COUNT = "MSG_BADGE_COUNT"
        const val BADGE_RECEIVED_ACTION = "com.dw.artree.BADGE_RECEIVED_ACTION"
        const val BADGE_ME_RECEIVED_ACTION = "com.dw.artree.BADGE_ME_RECEIVED_ACTION"
        const val BADGE_LOAD_DATA_RECEIVED_ACTION = "com.dw.artree.BADGE_LOAD_DATA_RECEIVED_ACTION"
    }
}
