/*
 * Drives a personal profile screen: it inflates one layout, binds its views lazily, wires their
 * clicks to other screens or web pages, and fills them from a user record cached as JSON in
 * Prefs.user and refreshed from the user and message domains. Data flows from a network callback
 * into Prefs or a field, then through setUserInfo, setUIData or setPublishViewPager into the
 * views. EventBus subscriptions, swipe-to-refresh and onResume trigger the reloads. Plates are
 * split into pages of four inside a ViewPager, with a row of dots kept in step by index through
 * imageViews and viewList.
 */
package com.dw.artree.ui.personal

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.companion.MyCompanionActivity
import com.dw.artree.cusview.GridDecoration
import com.dw.artree.inflate
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.model.MessageCenter
import com.dw.artree.model.RefreshConversationListModel
import com.dw.artree.model.User
import com.dw.artree.ui.message.MessageActivity
import com.dw.artree.ui.message.MessageAtActivity
import com.dw.artree.ui.message.MessageCommentActivity
import com.dw.artree.ui.message.MessageLikeActivity
import com.dw.artree.ui.personal.collections.MyCollection
import com.dw.artree.ui.personal.config.ConfigActivity
import com.dw.artree.ui.personal.coupon.MyCouponActivity
import com.dw.artree.ui.personal.topics.MyLiteraryPlanetAdapter
import com.dw.artree.ui.webview.WebPageActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.locks.ReentrantLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import retrofit2.Call

class NewMyFragment : BaseFragment() {
    /**
     * Assigned by setUserInfo from the cached JSON and by loadUserInfomation; the click handlers
     * read user.id, so they depend on setUserInfo having run in onCreateView.
     */
    lateinit var user: User
    lateinit var root: View
    var messageCenter: MessageCenter? = null
    var literaryPlane: List<LiteraryPlane>? = null

    /**
     * Each view lookup below runs once, on first access, against whatever root holds at that
     * moment, and the result is cached afterwards; root must already be inflated when any of them
     * is first read.
     */
    val avatarCIV: ImageView by lazy { root.find<CircleImageView>(R.id.civ_avatar) }

    val nicknameTV by lazy { root.find<TextView>(R.id.nickname_tv) }
    val nickname by lazy { root.find<TextView>(R.id.tv_nickname) }

    val followLayout by lazy { root.find<RelativeLayout>(R.id.follow_layout) }
    val fansLayout by lazy { root.find<RelativeLayout>(R.id.fans_layout) }
    val praiseLayout by lazy { root.find<RelativeLayout>(R.id.praise_layout) }
    val commentLayout by lazy { root.find<RelativeLayout>(R.id.comment_layout) }
    val followNum by lazy { root.find<TextView>(R.id.tv_follow_num) }
    val fansNum by lazy { root.find<TextView>(R.id.tv_fans_num) }
    val fansMsgNum by lazy { root.find<TextView>(R.id.tv_fans_msg_num) }
    val praiseNum by lazy { root.find<TextView>(R.id.tv_praise_num) }
    val praiseMsgNum by lazy { root.find<TextView>(R.id.tv_praise_msg_num) }
    val commentNum by lazy { root.find<TextView>(R.id.tv_comment_num) }
    val commentMsgNum by lazy { root.find<TextView>(R.id.tv_comment_msg_num) }

    //评论
    val commentLL: View by lazy { root.find<RelativeLayout>(R.id.comment_ll) }
    val atLL: View by lazy { root.find<RelativeLayout>(R.id.at_ll) }
    //设置
    val settingRL by lazy { root.find<ImageView>(R.id.iv_setting) }

    //提醒的角标
    val badgeComment by lazy { root.find<TextView>(R.id.badge_comment) }
    val badgeAt by lazy { root.find<TextView>(R.id.badge_at) }
    val badgeLike by lazy { root.find<TextView>(R.id.badge_like) }
    val tv_level by lazy { root.find<TextView>(R.id.tv_level) }
    val iv_designation by lazy { root.find<ImageView>(R.id.iv_designation) }
    val tv_designation by lazy { root.find<TextView>(R.id.tv_designation) }
    val iv_member_level by lazy { root.find<ImageView>(R.id.iv_member_level) }
    val tv_receive by lazy { root.find<TextView>(R.id.tv_receive) }

    val rl_artree_member by lazy { root.find<RelativeLayout>(R.id.rl_artree_member) }
    //艺星力、学衔
    val ll_designation_info by lazy { root.find<LinearLayout>(R.id.ll_designation_info) }
    val ll_star_force by lazy { root.find<LinearLayout>(R.id.ll_star_force) }
    val ll_designation by lazy { root.find<LinearLayout>(R.id.ll_designation) }
    val ll_turntable by lazy { root.find<LinearLayout>(R.id.ll_turntable) }
    val ll_coupon by lazy { root.find<LinearLayout>(R.id.ll_coupon) }

    val tv_star_force_num by lazy { root.find<TextView>(R.id.tv_star_force_num) }
    val tv_designation_num by lazy { root.find<TextView>(R.id.tv_designation_num) }
    val tv_turntable_num by lazy { root.find<TextView>(R.id.tv_turntable_num) }
    val tv_coupon_num by lazy { root.find<TextView>(R.id.tv_coupon_num) }
    val tv_order_num by lazy { root.find<TextView>(R.id.tv_order_num) }
    val tv_exhibition_num by lazy { root.find<TextView>(R.id.tv_exhibition_num) }

    val rl_task_center by lazy { root.find<RelativeLayout>(R.id.rl_task_center) }
    val rl_today_check by lazy { root.find<RelativeLayout>(R.id.rl_today_check) }
    val rl_ingenuity by lazy { root.find<RelativeLayout>(R.id.rl_ingenuity) }
    val swipe_layout by lazy { root.find<SwipeRefreshLayout>(R.id.swipe_layout) }

    val iv_message by lazy { root.find<ImageView>(R.id.iv_message) }
    val exhibition: View by lazy { root.find<RelativeLayout>(R.id.exhibition_ll) }

    val exhibitionRL: View by lazy { root.find<RelativeLayout>(R.id.rl_exhibition); }
    //订单
    val orderRL: View by lazy { root.find<RelativeLayout>(R.id.rl_order); }
    //商城
    val mallRL: View by lazy { root.find<RelativeLayout>(R.id.rl_mall); }

    val myPublish: View by lazy { root.find<RelativeLayout>(R.id.my_publish); }
    val my_collect: View by lazy { root.find<RelativeLayout>(R.id.my_collect); }

    val ll_point by lazy { root.find<LinearLayout>(R.id.ll_point); }
    val viewPager by lazy { root.find<ViewPager>(R.id.viewPager); }

    val star_layout by lazy { root.find<LinearLayout>(R.id.star_layout); }
    /**
     * Holds one dot per ViewPager page and is rebuilt by setPoint; onPageSelected indexes it by
     * page position, so its size must match viewList.
     */
    private var imageViews = ArrayList<TextView>()

    val rl_title by lazy { root.find<RelativeLayout>(R.id.rl_my_title) }
    val tv_my_title by lazy { root.find<TextView>(R.id.tv_my_title) }
    val scrollView by lazy { root.find<ScrollView>(R.id.scrollView) }

    val myLiteraryPlanetAdapter by lazy {
        MyLiteraryPlanetAdapter(ArrayList())
    }
    val myLiteraryPlanetRV by lazy { root.find<RecyclerView>(R.id.rv_my_literary_planet) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishSuccess(event: Events.RefreshEvent) {
        loadUserInfomation()
        loadMyPublishLiteraryPlaneData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshConversationListModel) {
        // Removing the sticky event consumes it, so it is not delivered again when this or another
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(event)
        loadMessageCenter()
        loadUserInfomation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just while its view exists; the handlers
        // reach views through root, which onCreateView assigns.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(): View {
        // root is assigned first because every lazy view property resolves against it.
        root = inflate(context!!, R.layout.fragment_personal_my_new)
        initView()
        initListener()
        // Shows the cached profile straight away; the network loads that follow overwrite it when
        // they answer.
        setUserInfo()
        loadUserInfomation()
        loadMyPublishLiteraryPlaneData()
        return root
    }

    fun initView() {
        try {
            swipe_layout.setColorSchemeResources(R.color.swipe_color);
            // A pull refresh repeats all three loads; the onComplete in loadUserInfomation is what
            // ends the spinner.
            swipe_layout.setOnRefreshListener({
                loadUserInfomation()
                loadMessageCenter()
                loadMyPublishLiteraryPlaneData()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The value passed in is assigned directly as the status bar colour, so callers pass a colour
     * int such as a result of Color.argb. Below Lollipop nothing changes.
     */
    fun setWindowStatusBarColor(activity: Activity, colorResId: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色
                window.statusBarColor = colorResId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initListener() {

        followLayout.setOnClickListener {
            // user must be initialised before this fires; setUserInfo in onCreateView does that.
            PersonalFollowActivity.start(context!!, user.id)
        }

        fansLayout.setOnClickListener {
            PersonalFansActivity.start(context!!, user.id)
        }

        praiseLayout.setOnClickListener {
            openLikeUI()
        }

        commentLayout.setOnClickListener {
            openCommentUI()
        }

        atLL.setOnClickListener {
            openAtUI()
        }
        avatarCIV.setOnClickListener {
            openPersonalUI()
        }

        nickname.setOnClickListener {
            openPersonalUI()
        }

        myPublish.setOnClickListener(MyPublishClickListener)
        my_collect.setOnClickListener(MyCollectClickListener)

        exhibitionRL.setOnClickListener {
            openExhibition()
        }

        orderRL.setOnClickListener {
            openOrder()
        }
        settingRL.setOnClickListener {
            openSettingUI()
        }
        //艺星力
        ll_star_force.setOnClickListener(StarForceClickListener)
        //学衔

        ll_designation.setOnClickListener(MyDesignationClickListener)

        //转盘
        ll_turntable.setOnClickListener {
            // Prefs.accessToken!! throws if no token is stored; the same holds for the page opened
            // from rl_ingenuity.
            WebPageActivity.start(context!!, "https://web.app.example/h5/app/#/bigWheel/lottery", Prefs.accessToken!!)
        }
        //优惠卷
        ll_coupon.setOnClickListener {
            openCoupon()
        }

        //任务中心
        rl_task_center.setOnClickListener(TaskCenterClickListener)

        //今日签到
        rl_today_check.setOnClickListener(DaySignClickListener)

        //独创
        rl_ingenuity.setOnClickListener {
            WebPageActivity.start(context!!,
                    "https://www.app.example/a/yishu/originalityApp.html", Prefs.accessToken!!)
        }
        //会员
        rl_artree_member.setOnClickListener(MemberCenterClickListener)

        //消息
        iv_message.setOnClickListener {
            MessageActivity.start(context!!)
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The title bar fades in with scrolling: alpha follows scrollY, clamped at 255. For
            // example scrollY 100 gives alpha 100 and a hidden title; 240 gives alpha 240, which
            // is above 225, so the title text shows; 400 is clamped to 255. The same alpha tints
            // the status bar white. The listener is only set above API level M.
            scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                var alpha = scrollY
                if (scrollY >= 255) {
                    alpha = 255
                }

                // The background is reset to opaque white on every scroll callback before its
                // alpha is applied.
                rl_title.setBackgroundColor(Color.parseColor("#ffffff"))
                rl_title.background.alpha = alpha

                if (alpha > 225) {
                    tv_my_title.visibility = View.VISIBLE
                } else {
                    tv_my_title.visibility = View.GONE
                }
                setWindowStatusBarColor(activity!!, Color.argb(alpha, 255, 255, 255))
            }
        }
        tv_designation.setOnClickListener(MyDesignationNameClickListener)
    }

    override fun onResume() {
        super.onResume()
        // Message badges reload on every resume, whereas profile data reloads only on view
        // creation, on events or on a pull refresh.
        loadMessageCenter()
    }

    override fun onPause() {
        super.onPause()
    }

    fun loadUserInfomation() {
        // Prefs.user is overwritten only when data is non-null, but setUserInfo re-reads
        // Prefs.user either way, so a null response redisplays the previous cache.
        Domains.userDomain.loadUserInfomation(Prefs.userId).enqueue(object : AbsCallback<User>() {
            override fun onBusinessSuccess(model: Model<User>) {
                if (model.data != null) {
                    user = model.data!!
                    Prefs.user = GsonBuilder().create().toJson(user)
                }
                setUserInfo()
            }

            override fun onComplete() {
                super.onComplete()
                  // Stops the pull-to-refresh indicator once the request finishes.
                  swipe_layout.isRefreshing = false

            }
        })
    }

    fun setUserInfo() {
        // Parses Prefs.user on each call, so this needs that preference to hold a User in JSON
        // form.
        user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)

        GlideUtils.loadImage(context, user.avatarId, avatarCIV)
        nickname.text = user.nickname
        tv_my_title.text = user.nickname
        followNum.text = user.artistCount.toString()
        fansNum.text = user.fanCount.toString()
        praiseNum.text = user.wantedCount.toString()
        commentNum.text = user.commentedCount.toString()
        //艺星力
        tv_star_force_num.text = if (user.starCount > 0) user.starCount.toString() else ""
        //学衔
        tv_designation_num.text = if (user.titleCount > 0) user.titleCount.toString() else ""
        //转盘
        tv_turntable_num.text = if (user.ringCount > 0) user.ringCount.toString() + "次" else ""
        //优惠券
        tv_coupon_num.text = if (user.couponCount > 0) user.couponCount.toString() + "张" else ""
        // As with the counts above, any count of zero or less shows an empty string rather than 0;
        // only the turntable and coupon counts get a unit suffix appended.
        tv_order_num.text = if (user.ticketCount > 0) user.ticketCount.toString() else ""
        tv_exhibition_num.text = if (user.companionCount > 0) user.companionCount.toString() else ""

        //会员
        val membershipLevel = user.membershipLevel
        // A null membershipLevel leaves all three views at whatever visibility they had. Level 0
        // shows only tv_receive. Any other level shows text such as "VIP3" for level 3, plus the
        // matching icon from setLevel.
        if (membershipLevel != null) {
            if (membershipLevel.level == 0) {
                tv_level.visibility = View.GONE
                iv_member_level.visibility = View.GONE
                tv_receive.visibility = View.VISIBLE
            } else {
                tv_level.visibility = View.VISIBLE
                iv_member_level.visibility = View.VISIBLE
                tv_receive.visibility = View.GONE
                tv_level.text = "VIP" + membershipLevel.level
                setLevel(iv_member_level, membershipLevel.level)
            }
        }
        //头衔
        val title = user.title
        // ll_designation_info is shown only when the title has a level. A level name outside the
        // four listed leaves iv_designation with its previous image.
        if (title != null) {
            val level = title.level
            if (level != null) {
                ll_designation_info.visibility = View.VISIBLE
                when (level.name) {
                    "RARE" -> iv_designation.setImageResource(R.mipmap.icon_designation_0)
                    "PRIMARY" -> iv_designation.setImageResource(R.mipmap.icon_designation_1)
                    "INTERMEDIATE" -> iv_designation.setImageResource(R.mipmap.icon_designation_2)
                    "SENIOR" -> iv_designation.setImageResource(R.mipmap.icon_designation_3)
                }
            }
            val name = title.name
            if (name != null) {
                tv_designation.text = name.label;
            }
        }

    }

    /**
     * Maps levels 1 to 5 to their icons. Any other level yields 0 and hides the view, while
     * tv_level still shows its VIP text. Nothing here makes the view visible again; setUserInfo
     * does that before calling.
     */
    fun setLevel(view: ImageView, level: Int) {
        val drawable = when (level) {
            1 -> R.mipmap.icon_level_1
            2 -> R.mipmap.icon_level_2
            3 -> R.mipmap.icon_level_3
            4 -> R.mipmap.icon_level_4
            5 -> R.mipmap.icon_level_5
            else -> 0
        }
        if (drawable == 0) {
            view.visibility = View.GONE
        } else {
            view.setImageResource(drawable)
        }
    }

    fun openPersonalUI() {
        PersonalHomePageActivity.start(context!!, user.id)
    }

    fun openCertUI() {
        ActivityUtils.startActivity(CertRealNameActivity::class.java)
    }

    fun openCommentUI() {
        MessageCommentActivity.start(context!!)
    }

    fun openAtUI() {
        MessageAtActivity.start(context!!)
    }

    fun openLikeUI() {
        MessageLikeActivity.start(context!!)
    }

    fun openSettingUI() {
        ConfigActivity.start()
    }

    fun openCollect() {
        MyCollection.start(context!!)
    }

    fun openCoupon() {
        MyCouponActivity.start(context!!)

    }

    fun openExhibition() {
        MyCompanionActivity.start(context!!)
    }

    fun openOrder() {
        MyOrderActivity.startMyOrderActivity(context!!)
    }

    fun loadMessageCenter() {
        Domains.messageDomain.loadSystemNotifications().enqueue(object : AbsCallback<MessageCenter>() {
            // Failures are ignored, so the badges and mail icon keep their last state.
            override fun onFailure(call: Call<Model<MessageCenter>>, tr: Throwable) {

            }

            override fun onBusinessSuccess(model: Model<MessageCenter>) {
                // A null data field returns here, before setUIData runs, leaving the badges as
                // they are.
                messageCenter = model.data ?: return
                setUIData()
            }
        })
    }

    fun setUIData() {
        // Unread like and comment counts show as badges only when above zero. INVISIBLE rather
        // than GONE keeps their space in the layout. The outer check gives the same result as the
        // two inner ones: both badges are hidden when neither count is positive.
        if (messageCenter != null) {

            val messageCenter = messageCenter!!

            val likes = messageCenter.belike
            val commentMeNum = messageCenter.comment

            if (likes > 0 || commentMeNum > 0) {
                if (likes > 0) {
                    praiseMsgNum.visibility = View.VISIBLE
                    praiseMsgNum.text = likes.toString()
                } else {
                    praiseMsgNum.visibility = View.INVISIBLE
                }
                if (commentMeNum > 0) {
                    commentMsgNum.visibility = View.VISIBLE
                    commentMsgNum.text = commentMeNum.toString()
                } else {
                    commentMsgNum.visibility = View.INVISIBLE
                }
            } else {
                praiseMsgNum.visibility = View.INVISIBLE
                commentMsgNum.visibility = View.INVISIBLE
            }


            // meCount selects between the two mail icons, and any positive value picks the _s
            // variant.
            if (messageCenter.meCount > 0) {
                iv_message.setImageResource(R.mipmap.icon_message_mail_s)
            } else {
                iv_message.setImageResource(R.mipmap.icon_message_mail)
            }
        }
    }

    private fun initMyPublishLiteraryPlane() {
        // Sets up a horizontal list fed by the shared myLiteraryPlanetAdapter. It is separate from
        // the paged grid that setViewList builds.
        myLiteraryPlanetRV.layoutManager = LinearLayoutManager(myLiteraryPlanetRV.context, LinearLayoutManager.HORIZONTAL, false)
        myLiteraryPlanetRV.addItemDecoration(GridDecoration(QMUIDisplayHelper.dp2px(myLiteraryPlanetRV.context, 20), QMUIDisplayHelper.dp2px(myLiteraryPlanetRV.context, 15), 0, QMUIDisplayHelper.dp2px(myLiteraryPlanetRV.context, 16)))
        myLiteraryPlanetAdapter.setOnItemChildClickListener(PlateChildClickListener(myLiteraryPlanetRV))
        myLiteraryPlanetRV.adapter = myLiteraryPlanetAdapter
    }

    private fun loadMyPublishLiteraryPlaneData() {
        // Returns without loading whenever CommonUtils.doubleClick() is false.
        if (!CommonUtils.doubleClick()) {
            return
        }
        // Requests the same user endpoint as loadUserInfomation but uses only its plates list. A
        // null data field returns before literaryPlane changes.
        Domains.userDomain.loadUserInfomation(Prefs.userId).enqueue(object : AbsCallback<User>() {
            override fun onBusinessSuccess(model: Model<User>) {

                literaryPlane = (model.data ?: return).plates.toMutableList()
                // An empty list hides the whole plate section instead of building an empty pager.
                if (literaryPlane!!.size > 0) {
                    star_layout.visibility = View.VISIBLE
                   setPublishViewPager(literaryPlane!!)
                } else {
                    star_layout.visibility = View.GONE
                }
            }
        })
    }

    val lock = ReentrantLock(true)
    /**
     * Kept as a single instance so setPublishViewPager can remove it before adding it again.
     */
    private val pageChangeListener = PageChangeListener()
    fun setPublishViewPager(platesList: List<LiteraryPlane>) {
        // Both lists are cleared so that a reload replaces pages and dots rather than appending to
        // them.
        viewList.clear()
        imageViews.clear()

        // four plates per page
        val pageCount = if (platesList.size % 4 > 0) {
            (platesList.size / 4 + 1)

        } else
            platesList.size / 4

        // pageCount rounds up: 10 plates give 10 / 4 = 2 with remainder 2, so 3 pages, while 8
        // plates give exactly 2.
        Log.e("viewpager--->", "|--->" + platesList.size)
        // With more than four plates, page j takes indices j*4 to j*4+3, so 10 plates split into
        // 0-3, 4-7 and 8-9. Each page scans the whole list to pick its slice. Four or fewer go
        // onto one page directly, so pageCount only matters in this branch.
        if (platesList.size > 4) {
            for (j in 0..pageCount - 1) {
                val listTemp = ArrayList<LiteraryPlane>()
                for (i in 0 until platesList.size) {
                    if ((i < (j + 1) * 4) && i >= j * 4) {
                        listTemp.add(platesList[i])
                    }
                }
                Log.e("viewpager--->", "|--" + j + "->" + listTemp.toArray())

                setViewList(listTemp)
            }
        } else {
            setViewList(platesList)
        }
        // Adds one dot for each page built.
        setPoint(viewList.size)

        // A fresh adapter is set on each call. The listener is removed before it is added, so
        // exactly one instance stays registered across reloads.
        viewPager.adapter = PageAdapter(viewList)
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.currentItem = 0
    }

    fun setPoint(poinSize: Int) {
        // Zero pages returns early and leaves any existing dots in ll_point.
        if(poinSize<=0){
            return
        }
        ll_point.removeAllViews()
        for (i in 0 until poinSize) {
            val textView = TextView(activity)
            val lp = LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(6), QMUIDisplayHelper.dpToPx(6))
            lp.leftMargin = QMUIDisplayHelper.dpToPx(4)
            textView.layoutParams = lp
            // The first dot starts in the selected colour, matching the currentItem 0 that
            // setPublishViewPager sets.
            if (i == 0) {
                textView.setBackgroundColor(Color.parseColor("#ECECEC"))
            } else {
                textView.setBackgroundColor(Color.parseColor("#f1f3f3"))
            }

            imageViews.add(textView)
            ll_point.addView(textView)
        }
    }

    val viewList = ArrayList<View>()

    fun setViewList(plateList: List<LiteraryPlane>) {

        // Each page is its own inflated layout with a four-column grid and its own adapter over
        // that page's slice, so a page shows at most four plates in one row.
        val vPage = View.inflate(context, R.layout.item_viewpager_plates, null)
        val rvRV = vPage.findViewById<RecyclerView>(R.id.rvRV)
        rvRV.layoutManager = GridLayoutManager(vPage.context, 4)
        rvRV.addItemDecoration(GridDecoration(QMUIDisplayHelper.dp2px(rvRV.context, 20), QMUIDisplayHelper.dp2px(rvRV.context, 15), 0, QMUIDisplayHelper.dp2px(rvRV.context, 16)))
        val adapter = MyLiteraryPlanetAdapter(plateList)
        adapter.setOnItemChildClickListener(PlatePageChildClickListener(rvRV))
        rvRV.adapter = adapter
        viewList.add(vPage)
    }

    /**
     * Builds a dialog whose title setters ignore their argument. Both the confirm text and the
     * del_img view only dismiss it.
     */
    inner class addExhibitionDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = inflate(fragment.context!!, R.layout.dialog_cert_before_add)
            val tv1 = view.findViewById<TextView>(R.id.hint_tv1)
            tv1.text = "只有绑定手机号才能实名认证哦~"

            val tv = view.findViewById<TextView>(R.id.confirm_cert_tv)
            tv.text = "前往绑定";

            tv.setOnClickListener { dialog.dismiss() }

            view.find<View>(R.id.del_img).setOnClickListener { dialog.dismiss() };
            return view
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {

        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

        }

        override fun onPageSelected(arg0: Int) {
            // Recolours every dot and highlights the one whose index equals the selected page.
            // imageViews must hold at least viewList.size entries.
            for (i in 0 until viewList.size) {
                if (arg0 == i) {
                    imageViews[i].setBackgroundColor(Color.parseColor("#ECECEC"))
                } else {
                    imageViews[i].setBackgroundColor(Color.parseColor("#f1f3f3"))
                }
            }
        }
    }

    private inner class PageAdapter(val viewList: ArrayList<View>) : PagerAdapter() {

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // Pages are keyed by the view itself, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1
        }

        override fun getCount(): Int {
            return viewList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container?.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Attaches the prebuilt view for this position. Pages are only re-attached from
            // viewList here, never inflated.
            container?.addView(viewList[position])
            return viewList[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager treat every page as removed when the adapter
            // reports a change, so all pages are instantiated again.
            return POSITION_NONE
        }
    }
}
