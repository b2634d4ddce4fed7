/*
 * Shows a user's profile page and handles its actions: follow, chat or edit info, share, pick a
 * new avatar or background, and open one post-list tab per plate. The presenter loads the user and
 * calls back into loadUserInfomationSuccess and showTabLayout. Those callbacks fill the header and
 * rebuild the plate tabs from presenter.userInformation. Every button handler reads that same
 * object and does nothing until it is loaded. Picked images go through onActivityResult to a
 * presenter upload, and uploadSBR reads the server response and writes the new picture id into the
 * user JSON cached in Prefs.
 */
package com.dw.artree.ui.personal

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.util.Util
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.personal.config.ConfigActivity
import com.dw.artree.ui.personal.editinfo.EditInfoActivity
import com.dw.artree.ui.personal.member.MyDesignationActivity
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesFragment
import com.google.gson.GsonBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import flexjson.JSONDeserializer

import java.io.File

import java.util.ArrayList

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 展览，评论
 */
class NewPersonalMainFragment : BaseFragment(), NewPersonalContract.View {

    /**
     * Built on first access, which is presenter.start() at the end of onCreateView; the presenter
     * receives this fragment as its view.
     */
    override val presenter: NewPersonalContract.Presenter by lazy { NewPersonalMainPresenter(this) }
    override lateinit var root: View
    /**
     * Read lazily from the "uid" argument. arguments!! throws if the fragment was created without
     * a Bundle. Comparing it with Prefs.userId decides between own-profile and other-user
     * behaviour throughout the class.
     */
    val userId: Long by lazy { arguments!!.getLong("uid") }

    /**
     * All of these lazy lookups dereference root, so none may be touched before onCreateView
     * assigns it. Reading the lateinit root earlier throws UninitializedPropertyAccessException.
     */
    val topbarConfigIV by lazy { root.findViewById<AppCompatImageView>(R.id.topbar_config_iv) }
    override val nicknameTV by lazy { root.findViewById<TextView>(R.id.tv_nickname) }
    override val avatar: ImageView by lazy { root.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val topbarShareIV by lazy { root.findViewById<AppCompatImageView>(R.id.topbar_share_iv) }
    val followBtn by lazy { root.findViewById<LinearLayout>(R.id.follow_btn) }
    val messageBtn by lazy { root.findViewById<LinearLayout>(R.id.message_btn) }
    val followIV by lazy { root.findViewById<ImageView>(R.id.iv_follow) }
    val tv_topbar_nickname by lazy { root.findViewById<TextView>(R.id.tv_topbar_nickname) }
    val followTV by lazy { root.findViewById<TextView>(R.id.tv_follow) }
    val messageIV by lazy { root.findViewById<ImageView>(R.id.iv_message) }
    val messageTV by lazy { root.findViewById<TextView>(R.id.tv_message) }
    override val pager by lazy { root.findViewById<ViewPager>(R.id.pager) }
    val followLL by lazy { root.findViewById<LinearLayout>(R.id.follow_layout) }
    val fansLL by lazy { root.findViewById<LinearLayout>(R.id.fans_layout) }
    override val followCountTV by lazy { root.findViewById<TextView>(R.id.follow_count_tv) }
    override val fansCountTV by lazy { root.findViewById<TextView>(R.id.fans_count_tv) }

    private var mMaxScrollSize = 0
    private var mIsAvatarShown = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    /**
     * root must be inflated before initView and the listeners below, because every view property
     * resolves through it. presenter.start() runs last so its callbacks find all views ready.
     */
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_personal_exhibition_reviews_new)
        initView()
        tv_designation.setOnClickListener {
            MyDesignationActivity.start()
        }
        topbarShareIV.setOnClickListener {
            openShareUI()
        }
        topbarConfigIV.setOnClickListener {
            activity!!.finish()
        }
        // On your own profile this button is a certification shortcut that only opens
        // CertRealNameFragment while cert.name is not "CERTED". On another user's profile it asks
        // the presenter to toggle following. Either way it is ignored until userInformation has
        // loaded.
        followBtn.setOnClickListener {
            if (presenter.userInformation == null) {
                return@setOnClickListener
            }
            if (Prefs.userId == userId) {
                if (presenter.userInformation!!.cert.name != "CERTED") {
                    startFragment(CertRealNameFragment())
                }
            } else {
                presenter.follow()
            }
        }
        // Your own profile opens profile editing. Another user opens a one-to-one chat, passing
        // the presenter's userId with the loaded nickname and avatarId.
        messageBtn.setOnClickListener {
            if (presenter.userInformation == null) {
                return@setOnClickListener
            }
            if (Prefs.userId == userId) {
                openEditInfoUI()
            } else {
                OneToOneChatActivity.start(context!!, presenter.userId, presenter.userInformation!!.nickname,
                        presenter.userInformation!!.avatarId)
            }
        }
        followLL.setOnClickListener {
            openFollowUI()
        }
        fansLL.setOnClickListener {
            openFanUI()
        }

        // Decided once per view creation from the same own-profile test used by the click
        // handlers, so the label always matches what the button does.
        if (Prefs.userId == userId) {
            messageIV.visibility = View.GONE
            messageTV.text = "编辑资料"
        } else {
            messageIV.visibility = View.VISIBLE
            messageTV.text = "私信"
        }

        presenter.start()
        return root
    }

    fun initView() {
        // 折叠栏完全不透明时显示顶部昵称，完全透明时隐藏
        collapsingLayout.setScrimUpdateListener { animation ->
            if (animation.animatedValue == 255) {
                tv_topbar_nickname!!.visibility = View.VISIBLE
            }
            if (animation.animatedValue == 0) {
                tv_topbar_nickname!!.visibility = View.GONE
            }
        }
    }

    /**
     * A null or empty plate list returns early without clearing tabsPlane or fragments, so any
     * tabs built earlier stay on screen.
     */
    override fun showTabLayout() {
        if (presenter.userInformation!!.plates==null)  return
        if (presenter.userInformation!!.plates!!.isEmpty()) return
        parseData()
    }

    /**
     * Rebuilds tabsPlane and fragments in step so that index i is the same plate in both lists and
     * in tab i. The pager and tabs are only built while the fragment is attached, because they
     * need childFragmentManager and an activity to inflate with.
     */
    private fun parseData() {
        if (tabsPlane.isNotEmpty()) {
            tabsPlane.clear()
        }
        if (fragments.isNotEmpty()) {
            fragments.clear()
        }
        tabsPlane.addAll(presenter.userInformation!!.plates)
        for (plane in presenter.userInformation!!.plates) {
            // One list fragment per plate, filtered by that plate's id and sorted "NEWEST".
            // plate!! throws if a plate entry has no plate object.
            fragments.add(MyPublishPlatesFragment.newInstance(null, arguments!!.getLong(PersonalContract.ARG_UID), plane.plate!!.id, null, null, "NEWEST"))
        }
        if (isAttachedToActivity) {
            initViewPager()
            initTabLayout()
        }
    }

    /**
     * Shared state: MyPagerAdapter reads fragments and initTabLayout reads tabsPlane. Both must
     * have the same size, or getTabAt(i) in the tab loops returns null and the !! throws.
     */
    var tabsPlane: MutableList<LiteraryPlane> = ArrayList()
    var fragments: MutableList<Fragment> = ArrayList()
    private fun initViewPager() {
        pager.adapter = MyPagerAdapter(childFragmentManager)
    }

    /**
     * Reads the fragments list live rather than a copy. FragmentPagerAdapter only calls getItem
     * when childFragmentManager has no fragment stored for that position.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    val tl by lazy { root.findViewById<TabLayout>(R.id.tabs) }
    /**
     * With tabCount fixed at 5 and MOVABLE_COUNT at 3, 5 <= 3 is false, so the mode chosen below
     * is always MODE_SCROLLABLE whatever the real number of plates.
     */
    private val tabCount = 5
    private val MOVABLE_COUNT = 3 // 可移动标签个数
    private fun initTabLayout() {
        //若tabCount<=MOVABLE_COUNT，则设定tabMode不可滑动
        tl.tabMode = if (tabCount <= MOVABLE_COUNT) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        // The built-in indicator is made transparent. The selected state is drawn instead by the
        // bold text, the dark colour and the vIEW marker inside each custom tab view.
        tl.setSelectedTabIndicatorColor(resources.getColor(android.R.color.transparent))//设置指示器颜色
        tl.setSelectedTabIndicatorHeight(5)
        // Creates one tab per adapter page, which is why getTabAt(i) can be called for every index
        // of tabsPlane below.
        tl.setupWithViewPager(pager)

        // Each tab gets a custom view showing the plate name and its count. Tab 0 starts styled as
        // selected because the pager opens on page 0.
        for (i in 0 until tabsPlane.size) {
            val tabAt = tl.getTabAt(i)
            val customView = LayoutInflater.from(activity).inflate(R.layout.view_tab_my_publish, tl, false)
            val tabTextTV = customView.findViewById<TextView>(R.id.text)
            val tabTextTV1 = customView.findViewById<TextView>(R.id.text_1)
            tabTextTV!!.text = tabsPlane[i].plate!!.name
            tabTextTV1!!.text = tabsPlane[i].count.toString()
            if (i == 0) {
                tabTextTV.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabTextTV.setTextColor(Color.parseColor("#363636"))
                tabTextTV1.setTextColor(Color.parseColor("#363636"))
                val tabTextVIEW = customView.findViewById<View>(R.id.vIEW)
                tabTextVIEW.visibility = View.VISIBLE
            } else {
                tabTextTV.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tabTextTV.setTextColor(Color.parseColor("#BDBDBD"))
                tabTextTV1.setTextColor(Color.parseColor("#BDBDBD"))
                val tabTextVIEW = customView.findViewById<View>(R.id.vIEW)
                tabTextVIEW.visibility = View.GONE
            }

            tabAt!!.customView = customView
        }
        // On each page change every tab is first reset to the unselected style, then only the tab
        // at position is styled as selected. This keeps exactly one tab highlighted.
        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabsPlane.size) {
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text).setTextColor(Color.parseColor("#757575"))
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text_1).setTextColor(Color.parseColor("#757575"))
                    val tabTextVIEW1 = tl.getTabAt(i)!!.customView!!.findViewById<View>(R.id.vIEW)
                    tabTextVIEW1.visibility = View.GONE
                }
                // Only the iteration where i equals position does anything; the other indices were
                // already handled by the reset loop above.
                for (i in 0 until tabsPlane.size) {
                    if (i == position) {
                        val tabAt = tl.getTabAt(i)
                        val customView = tabAt!!.customView
                        val tabTextTV = customView!!.findViewById<TextView>(R.id.text)
                        tabTextTV!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        val customView1 = tabAt.customView
                        val tabTextTV1 = customView1!!.findViewById<TextView>(R.id.text)
                        tabTextTV1.setTextColor(Color.parseColor("#363636"))
                        val customView2 = tabAt.customView
                        val tabTextTV12 = customView2!!.findViewById<TextView>(R.id.text_1)
                        tabTextTV12!!.setTextColor(Color.parseColor("#363636"))
                        val customView3 = tabAt.customView
                        val tabTextVIEW = customView3!!.findViewById<View>(R.id.vIEW)
                        tabTextVIEW!!.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })

    }

    val collapsingLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout) }
    override fun translucentFull(): Boolean {
        return true
    }

    /**
     * EventBus is registered from onStart to onStop, so non-sticky events posted while the
     * fragment is stopped are not received. Sticky events are delivered as soon as register runs.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Util.isOnMainThread()
    }

    override fun onPause() {
        super.onPause()
        Util.isOnMainThread()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so a nickname change made in another screen is applied when this fragment starts
     * again. Removing the event stops it from being reapplied on every later onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeEditNameEvent(event: Events.EditNickNameEvent) {
        nicknameTV.text = event.nickname
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Filled from topicCount each time the user information loads.
     */
    private var topicCoun = 0

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeEditAvatarEvent(event: Events.EditAvatarEvent) {
        if (Util.isOnMainThread()) {
            GlideUtils.loadImage(context, event.avatarId, avatar)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.start()
    }

    /**
     * Returns without touching views if the fragment is detached, the activity is finishing, or
     * nothing was loaded. activity!! throws if context is non-null but the activity is gone.
     */
    override fun loadUserInfomationSuccess() {
        if (context == null || activity!!.isFinishing) {
            return
        }
        if (presenter.userInformation == null) {
            return
        }
        if (presenter.userInformation!=null) {
            presenter.userInformation!!.avatarId
            if (Util.isOnMainThread()) {
                GlideUtils.loadImage(context, presenter.userInformation!!.avatarId, avatar)
            }
            topicCoun = presenter.userInformation!!.topicCount
            nicknameTV.text = presenter.userInformation!!.nickname
            tv_topbar_nickname!!.text = presenter.userInformation!!.nickname
            followCountTV.text = presenter.userInformation!!.artistCount.toString()
            // On your own profile the follow button shows certification state instead of follow
            // state, and the follow icon is hidden.
            if (userId == Prefs.userId) {
                followIV.visibility = View.GONE
                if (presenter.userInformation!!.cert.name == "CERTED") {
                    followTV.text = "已实名"
                } else {
                    followTV.text = "未实名"
                }
            } else {
                followIV.visibility = View.VISIBLE
                setCancelBtn(presenter.userInformation!!.isFollow)
            }
            userId
            // Only your own profile is cached into Prefs.user, the JSON that openCertUI and
            // uploadSBR read back and update.
            if (userId == Prefs.userId) {
                Prefs.user = GsonBuilder().create().toJson(presenter.userInformation)
            }
            fansCountTV.text = presenter.userInformation!!.fanCount.toString()
        }
        setLevelAndTitle(presenter.userInformation)
    }

    val tv_level by lazy { root.findViewById<TextView>(R.id.tv_level) }
    val iv_designation by lazy { root.findViewById<ImageView>(R.id.iv_designation) }
    val tv_designation by lazy { root.findViewById<TextView>(R.id.tv_designation) }
    val ll_designation_info by lazy { root.findViewById<LinearLayout>(R.id.ll_designation_info) }
    /**
     * A membership level of 0 hides the badge; any other level n shows "VIP" followed by n, for
     * example level 3 gives "VIP3". A title level name outside the four listed keeps the previous
     * icon but still shows the designation row. Null user, level or title fields leave their views
     * unchanged.
     */
    fun setLevelAndTitle(user: User?) {
        user?.membershipLevel?.let { membershipLevel ->
            if (membershipLevel.level==0)  tv_level.visibility = View.GONE
            else {
                tv_level.visibility = View.VISIBLE
                tv_level.setText("VIP"+membershipLevel.level)
            }
        }
        user?.title?.let { title ->
            title.level?.let { level ->
                ll_designation_info.visibility = View.VISIBLE
                when(level.name) {
                    "SENIOR"-> iv_designation.setImageResource(R.mipmap.icon_designation_3)
                    "PRIMARY"-> iv_designation.setImageResource(R.mipmap.icon_designation_1)
                    "RARE"-> iv_designation.setImageResource(R.mipmap.icon_designation_0)
                    "INTERMEDIATE"-> iv_designation.setImageResource(R.mipmap.icon_designation_2)
                }
            }
            title.name?.let { name -> tv_designation.setText(name.label) }
        }
    }

    /**
     * Toggles text, colour and background between the followed and not-followed looks; called
     * after loading and after each follow toggle.
     */
    private fun setCancelBtn(isFollow: Boolean) {
        if (isFollow) {
            followTV.text = "取消"
            followTV.setTextColor(Color.parseColor("#BDBDBD"))
            followBtn.setBackgroundResource(R.drawable.shape_gray_18dp_line)
        } else {
            followTV.text = "关注"
            followTV.setTextColor(Color.parseColor("#757575"))
            followBtn.setBackgroundResource(R.drawable.shape_gray_18dp)
        }
    }

    /**
     * Reads isFollow back from the presenter, so the presenter must update userInformation before
     * calling this.
     */
    override fun followComplete() {
        setCancelBtn(presenter.userInformation!!.isFollow)
        EventBus.getDefault().post(Events.RefreshEvent())
    }

    override fun openConfigUI() {
        ConfigActivity.start()
    }

    override fun openEditInfoUI() {
        EditInfoActivity.start()
    }

    /**
     * Checks certification from the JSON cached in Prefs.user, not from presenter.userInformation.
     * Already-certified users get a toast instead of the certification screen.
     */
    override fun openCertUI() {
        val gson = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (gson.cert.name == "CERTED") {
            ToastUtils.showShort("已经通过实名认证")
        } else {
            startFragment(CertRealNameFragment())
        }

    }

    /**
     * This guard and the two below block navigation until the profile has loaded, even though only
     * presenter.userId is passed on.
     */
    override fun openFollowUI() {
        if (presenter.userInformation == null) {
            return
        }
        PersonalFollowActivity.start(context!!, presenter.userId)
    }

    override fun openFanUI() {
        if (presenter.userInformation == null) {
            return
        }
        PersonalFansActivity.start(context!!, presenter.userId)
    }

    override fun openArticleUI() {
        if (presenter.userInformation == null) {
            return
        }
        PersonalArticlesActivity.start(context!!, presenter.userId)
    }

    override fun openShareUI() {
        showShareDialog()
    }

    /**
     * Builds one dialog whose platform buttons each dismiss it and then share. Weibo gets the
     * longer weiboContent with the link inside the text and an empty share URL; the other
     * platforms get the nickname as content and shareUrl as the link. Returns without showing
     * anything until the user is loaded.
     */
    fun showShareDialog() {
        if (presenter.userInformation == null) return
        val title = "我在栖画发现了一个有趣的艺术玩伴，快来围观"
        val bitmap: Bitmap? = null
        val imgUrl = picUrl(presenter.userInformation!!.avatarId)
        // The share link is built from the loaded user's id, not from the userId argument.
        val shareUrl = String.format("http://web.share-host.example/share/index.html#/homepage/%s", presenter.userInformation!!.id)
        val content = presenter.userInformation!!.nickname
        val weiboContent = "【分享自" + presenter.userInformation!!.nickname + "的@栖画小站】" + "我在栖画发现了一个有趣的艺术玩伴，快来围观！" + "（阅读全文：" + shareUrl + "下载栖画客户端：" + "http://web.share-host.example/h5/app/#/appDown" + "）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        view.findViewById<View>(R.id.weixin).let {
            it.setOnClickListener {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
            }
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        // Shielding is only offered on other users' profiles; the edit button calls
        // presenter.shieldedUser() and then closes the dialog.
        if (presenter.userId == Prefs.userId) {
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.edit).setOnClickListener {
            presenter.shieldedUser()
            share.dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()
    }

    /**
     * Both pickers use the same request code, so this flag set just before opening a picker is the
     * only thing that tells onActivityResult whether the result is a background or an avatar.
     */
    private var selectBackground = true
    override fun openSelectBackgroundUI() {
        selectBackground = true
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {

            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    // Index 0 opens the same PersonalAvatarActivity in both pickers; only indexes
                    // 1 and 2 return through onActivityResult.
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1// 本地相册
                    -> PictureSelector.create(this@NewPersonalMainFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .enableCrop(true)
                            .selectionMode(PictureConfig.SINGLE)
                            .showCropGrid(true)
                            .showCropFrame(true)
                            .isDragFrame(true)
                            .withAspectRatio(16, 9)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2// 拍照
                    -> PictureSelector.create(this@NewPersonalMainFragment)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)
                            .enableCrop(true)
                            .showCropGrid(true)
                            .showCropFrame(true)
                            .isDragFrame(true)
                            .withAspectRatio(16, 9)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {

            }
        }, true)
    }

    override fun openSelectAvatarUI() {
        selectBackground = false
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {

            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1// 本地相册
                    -> PictureSelector.create(this@NewPersonalMainFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .enableCrop(true)
                            .selectionMode(PictureConfig.SINGLE)
                            .circleDimmedLayer(true)
                            .showCropGrid(false)
                            .showCropFrame(false)
                            .isDragFrame(true)
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2// 拍照
                    -> PictureSelector.create(this@NewPersonalMainFragment)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)
                            .enableCrop(true)
                            .circleDimmedLayer(true)
                            .showCropGrid(false)
                            .showCropFrame(false)
                            .isDragFrame(true)
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {

            }
        }, true)
    }


    var file: File? = null
    /**
     * Set by uploadSBR from the server response and exposed through the view contract.
     */
    override var picId: String? = null
    val themeId by lazy { R.style.picture_white_style }
    /**
     * The picked image, kept so the presenter's upload methods can read it through the view
     * contract.
     */
    override var localMedia: LocalMedia? = null

    /**
     * Only successful CHOOSE_REQUEST results with at least one item are handled; cancelled or
     * empty picks change nothing. The first item is kept because both pickers select a single
     * image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        localMedia = selectList[0]
                        if (selectBackground) {
                            presenter.uploadBackground()
                        } else {
                            if (Util.isOnMainThread()) {
                                // Shows the cropped local file at once, before the upload
                                // finishes, so the avatar changes without waiting for the server.
                                GlideUtils.loadUrlImage(context, localMedia!!.cutPath, avatar)
                            }
                            presenter.uploadAvatar()
                        }
                    }
                }
            }
        }

    }

    /**
     * Receives completion broadcasts from the upload service. The response body is parsed as
     * Model<Pic> with flexjson, where "data" is read as a Pic. An upload whose id is exactly
     * "background" updates backgroundId in the cached user; any other id is treated as an avatar.
     * The updated JSON is written back to Prefs.user and UserAvatarEvent is posted for other
     * screens.
     */
    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val bodyAsString = serverResponse.bodyAsString
            val pic = (JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java)
                    .deserialize(bodyAsString) as Model<*>).data as Pic
            val gson = GsonBuilder().create()
            var user = gson.fromJson(Prefs.user, User::class.java)
            when (uploadInfo.uploadId) {
                "background" -> {
                    picId=pic.backgroundId
                    user.backgroundId = picId!!
                }
                else -> {
                    picId=pic.avatarId
                    user.avatarId = picId!!
                }
            }
            Prefs.user = GsonBuilder().create().toJson(user)
            EventBus.getDefault().post(Events.UserAvatarEvent())
        }
    }

    /**
     * Unregisters before super.onDestroy() while context is still available, pairing with the
     * register call in onCreate.
     */
    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

    }
}
