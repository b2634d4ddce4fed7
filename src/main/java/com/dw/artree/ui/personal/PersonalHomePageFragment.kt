/*
 * Shows a user's profile page and, when the viewed id matches the logged-in id, the owner's
 * editable version of it. The presenter loads the profile and calls back into loadDetailComplete
 * to fill both the visitor and owner views. A Refresh event on the EventBus sends the page back
 * through presenter.start(). The follow toggle and avatar or background upload completion both
 * post that event. Avatar changes flow from the photo dialog through the picker's onActivityResult
 * to presenter.uploadAvatar(), and the upload broadcast receiver then stores the new picture id in
 * the cached user JSON before posting the refresh.
 */
package com.dw.artree.ui.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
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
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.dw.artree.ui.personal.editinfo.EditInfoActivity
import com.google.gson.GsonBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import flexjson.JSONDeserializer

import java.io.File

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalHomePageFragment : BaseFragment(), PersonalHomePageContract.View {

    /**
     * Holds the picture id from the most recent completed upload. It is set in uploadSBR just
     * before being copied into the cached user.
     */
    private var picId: String? = null
    override lateinit var root: View
    private var topicCoun = 0
    /**
     * Created on first access with this fragment as its view, so nothing on the presenter runs
     * until a lifecycle method or listener touches it.
     */
    override val presenter: PersonalHomePageContract.Presenter by lazy { PersonalHomePagePresenter(this) }
    /**
     * Requires fragment arguments to be set (the !! throws otherwise). A missing "uid" key yields
     * getLong's default of 0.
     */
    override val userId: Long by lazy { arguments!!.getLong("uid") }

    /**
     * These lazy lookups search root on first access, so they may only be touched after
     * onCreateView has assigned root. Earlier access throws because root is lateinit.
     */
    val topbarConfigIV by lazy { root.findViewById<AppCompatImageView>(R.id.topbar_config_iv) }
    val topbarShareIV by lazy { root.findViewById<AppCompatImageView>(R.id.topbar_share_iv) }
    val userLayout by lazy { root.findViewById<LinearLayout>(R.id.user_layout) }
    val myUserLayout by lazy { root.findViewById<LinearLayout>(R.id.my_user_layout) }
    private var selectBackground = true
    val avatarCIV: ImageView by lazy { root.findViewById<CircleImageView>(R.id.avatar_civ) }
    val myAvatarCIV: ImageView by lazy { root.findViewById<CircleImageView>(R.id.my_avatar_civ) }
    val nickName by lazy { root.findViewById<TextView>(R.id.tv_nickname) }
    val followCount by lazy { root.findViewById<TextView>(R.id.follow_count_tv) }
    val myFollowCount by lazy { root.findViewById<TextView>(R.id.my_follow_count_tv) }
    val fansCount by lazy { root.findViewById<TextView>(R.id.fans_count_tv) }
    val myFansCount by lazy { root.findViewById<TextView>(R.id.my_fans_count_tv) }
    val followBtn by lazy { root.findViewById<LinearLayout>(R.id.follow_btn) }
    val messageBtn by lazy { root.findViewById<LinearLayout>(R.id.message_btn) }
    val gender by lazy { root.findViewById<TextView>(R.id.tv_Gender) }
    val city by lazy { root.findViewById<TextView>(R.id.tv_city) }
    val realNameRL by lazy { root.findViewById<RelativeLayout>(R.id.rl_real_name) }
    val tv_desc by lazy { root.findViewById<TextView>(R.id.tv_desc) }
    val category by lazy { root.findViewById<TextView>(R.id.tv_category) }
    val followTV by lazy { root.findViewById<TextView>(R.id.tv_follow) }
    val myName by lazy { root.findViewById<TextView>(R.id.tv_my_name) }
    val editInfoBtn by lazy { root.findViewById<LinearLayout>(R.id.edit_info_btn) }
    val realNameBtn by lazy { root.findViewById<TextView>(R.id.real_name_btn) }
    val realNameLayout by lazy { root.findViewById<LinearLayout>(R.id.real_name_layout) }
    val followLayout by lazy { root.findViewById<LinearLayout>(R.id.follow_layout) }
    val myFollowLayout by lazy { root.findViewById<LinearLayout>(R.id.my_follow_layout) }
    val fansLayout by lazy { root.findViewById<LinearLayout>(R.id.fans_layout) }
    val myFansLayout by lazy { root.findViewById<LinearLayout>(R.id.my_fans_layout) }

    /**
     * Set to the first item the picker returns. Its cutPath is previewed before
     * presenter.uploadAvatar() is called.
     */
    override var localMedia: LocalMedia? = null

    var file: File? = null

    /**
     * Passed to both the gallery and camera picker builders so they share one style.
     */
    val themeId: Int by lazy { R.style.picture_white_style }

    /**
     * Runs for every completed upload this receiver sees. An uploadId of "background" updates
     * backgroundId, and any other id, including an avatar upload, updates avatarId.
     */
    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {

            val bodyAsString = serverResponse.bodyAsString
            // flexjson is told the root is Model and the "data" field is Pic. The trailing !!
            // throws if the response carries no data.
            val pic = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(bodyAsString).data!!
            // Works on a copy decoded from the cached user JSON in Prefs. The change only persists
            // because it is re-serialised and written back below.
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            when (uploadInfo.uploadId) {
                "background" -> {
                    picId = pic.backgroundId
                    user.backgroundId = picId!!
                }
                else -> {
                    picId = pic.avatarId
                    user.avatarId = picId!!
                }
            }
            Prefs.user = GsonBuilder().create().toJson(user, User::class.java)
            // This fragment also receives the event through publishSuccess while started, so the
            // profile reloads with the new picture.
            EventBus.getDefault().post(Events.RefreshEvent())
        }
    }

    /**
     * Reloads the whole profile on any Refresh event. That covers the events this fragment posts
     * itself after a follow change or an upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishSuccess(event: Events.RefreshEvent) {
        presenter.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    /**
     * Builds the layout, picks the owner or visitor variant, wires the listeners and only then
     * starts the presenter. Without that order, a fast load could reach views with no listeners
     * yet.
     */
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_personal_home_page)
        // For example, if Prefs.userId is 42 and the argument uid is 42, the owner layout is shown
        // and the visitor-only avatar is hidden. Any other uid gives the visitor layout.
        if (Prefs.userId == userId) {
            myUserLayout.visibility = View.VISIBLE
            userLayout.visibility = View.GONE
            avatarCIV.visibility = View.GONE
        } else {
            myUserLayout.visibility = View.GONE
            userLayout.visibility = View.VISIBLE
            avatarCIV.visibility = View.VISIBLE
        }
        topbarConfigIV.setOnClickListener {
            // Despite the view's name, this button closes the host activity.
            this@PersonalHomePageFragment.activity!!.finish()
        }
        topbarShareIV.setOnClickListener {
            showShareDialog()
        }
        myAvatarCIV.setOnClickListener {
            openSelectAvatarUI()
        }
        followLayout.setOnClickListener {
            PersonalFollowActivity.start(context!!, userId)
        }
        // The owner and visitor follow entries both open the same list for the viewed userId. The
        // fans entries below work the same way.
        myFollowLayout.setOnClickListener {
            PersonalFollowActivity.start(context!!, userId)
        }
        fansLayout.setOnClickListener {
            PersonalFansActivity.start(context!!, userId)
        }
        myFansLayout.setOnClickListener {
            PersonalFansActivity.start(context!!, userId)
        }
        realNameLayout.setOnClickListener {
            //如果未绑定手机号，就弹窗提示绑定手机号，否则就跳到认证页面
            if (TextUtils.isEmpty(GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)) {
                addExhibitionDialogBuilder(this@PersonalHomePageFragment).show()
            } else {
                ActivityUtils.startActivity(CertRealNameActivity::class.java)
            }
        }
        editInfoBtn.setOnClickListener {
            EditInfoActivity.start()
        }
        followBtn.setOnClickListener {
            presenter.follow()
        }
        messageBtn.setOnClickListener {
            // Relies on presenter.userDetail having been loaded. Tapping before the first load
            // completes depends on what the presenter holds then.
            OneToOneChatActivity.start(context!!, userId, presenter.userDetail.nickname, presenter.userDetail.avatarId)
        }
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
        // EventBus registration is paired with onStop, so events are only received while visible
        // and never after teardown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy() so that context is still attached when unregister
        // is called.
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fills the visitor and owner copies of each field from the same presenter.userDetail, so both
     * layouts stay in step whichever one is visible.
     */
    override fun loadDetailComplete() {
        GlideUtils.loadImage(context, presenter.userDetail.avatarId, avatarCIV)
        GlideUtils.loadImage(context, presenter.userDetail.avatarId, myAvatarCIV)
        followCount.text = presenter.userDetail.artistCount
        myFollowCount.text = presenter.userDetail.artistCount
        fansCount.text = presenter.userDetail.fanCount
        myFansCount.text = presenter.userDetail.fanCount
        nickName.text = presenter.userDetail.nickname
        myName.text = presenter.userDetail.nickname
        gender.text = presenter.userDetail.gender.label
        city.text = presenter.userDetail.city
        tv_desc.text = presenter.userDetail.description
        // A certified user sees the certified badge row and button, and the entry that starts
        // certification is hidden. Any other cert name shows that entry instead.
        if (presenter.userDetail.cert.name == "CERTED") {
            realNameBtn.visibility = View.VISIBLE
            realNameLayout.visibility = View.GONE
            realNameRL.visibility = View.VISIBLE
        } else {
            realNameBtn.visibility = View.GONE
            realNameLayout.visibility = View.VISIBLE
            realNameRL.visibility = View.GONE
        }
        setCancelBtn(presenter.userDetail.isFollow)
        // 擅长 数据取值S
        if (!presenter.userDetail.userArtstyles.isEmpty()) {
            val mStringBuffer = StringBuffer("")
            for (i in 0 until presenter.userDetail.userArtstyles.size) {
                if (i == 0) {
                    mStringBuffer.append(presenter.userDetail.userArtstyles[i].name)
                } else {
                    mStringBuffer.append("  " + presenter.userDetail.userArtstyles[i].name)
                }
            }
            category.text = mStringBuffer
        }
        // 擅长 数据取值E
    }

    /**
     * Redraws the button from the presenter's updated isFollow and then broadcasts a refresh,
     * which also reloads the counts on this page.
     */
    override fun followComplete() {
        setCancelBtn(presenter.userDetail.isFollow)
        EventBus.getDefault().post(Events.RefreshEvent())
    }

    /**
     * Followed users get the "取消" label in light grey on an outlined shape. Otherwise the button
     * shows "关注" in a darker grey on a filled shape.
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
     * Does nothing until a profile has been loaded. After that it builds a share sheet whose items
     * each close the dialog before acting.
     */
    fun showShareDialog() {
        if (null == presenter.userDetail) {
            return
        }
        val title = "我在艺下发现了一个有趣的艺术玩伴，快来围观"
        // No bitmap is supplied, so every platform gets its thumbnail from the avatar URL instead.
        val bitmapSh: Bitmap? = null
        val urlThumSh: String = picUrl(presenter.userDetail.avatarId)
        // The share link is formed by substituting the viewed user's id into the %s of the
        // template.
        val userIdSh: String = String.format("http://web.app-host.example/share/index.html#/homepage/%s", presenter.userDetail.id)
        val infoSh: String = presenter.userDetail.nickname
        val weiboInfo: String = "【分享自" + presenter.userDetail.nickname + "的@艺下星球】我在艺下发现了一个有趣的艺术玩伴，快来围观！（阅读全文：" + userIdSh + "下载艺下客户端：http://web.app-host.example/h5/app/#/appDown）"
        val view: View = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val mCommonDialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            mCommonDialog.dismiss()
        }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            mCommonDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, infoSh,
                    urlThumSh, bitmapSh, userIdSh, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            mCommonDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, infoSh,
                    urlThumSh, bitmapSh, userIdSh, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            mCommonDialog.dismiss()
            // Weibo gets the long text with the link embedded, and an empty url argument. The
            // other platforms get the nickname as text and the link separately.
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboInfo,
                    urlThumSh, bitmapSh, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            mCommonDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, infoSh,
                    urlThumSh, bitmapSh, userIdSh, QQ.NAME)
        }

        //自己的主页不显示屏蔽入口
        if (userId == Prefs.userId) {
            // On the owner's own page the shield entry and its divider are hidden, so
            // presenter.shieldedUser() can only be triggered for other users.
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
        }
        //隐藏收藏等入口
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        // These entries are hidden for every profile, whoever is viewing.
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.edit).setOnClickListener {
            presenter.shieldedUser()
            mCommonDialog.dismiss()
        }

        view.findViewById<View>(R.id.cancel).setOnClickListener {
            mCommonDialog.dismiss()
        }
        // Shown only after all visibility changes and listeners are set, so the dialog never
        // appears half-configured.
        mCommonDialog.show()
    }

    /**
     * Index 0 opens PersonalAvatarActivity. Index 1 picks a single gallery image and index 2 takes
     * a photo, both with a circular 1:1 crop. Any other index does nothing.
     */
    private fun openSelectAvatarUI() {
        selectBackground = false
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    // Both picker paths return under PictureConfig.CHOOSE_REQUEST, which is the
                    // only request code onActivityResult handles.
                    1 -> PictureSelector.create(this@PersonalHomePageFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)//主题样式设置 具体参考 values/styles
                            .enableCrop(true)// 是否裁剪 true or false
                            .selectionMode(PictureConfig.SINGLE)
                            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .isDragFrame(true)// 是否可拖动裁剪框(固定)
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@PersonalHomePageFragment)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)//主题样式设置 具体参考 values/styles
                            .enableCrop(true)// 是否裁剪 true or false
                            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .isDragFrame(true)// 是否可拖动裁剪框(固定)
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {
            }
        }, true)
    }

    /**
     * Acts only on a successful result for CHOOSE_REQUEST with at least one item. Anything else,
     * including a cancelled picker, leaves the avatar unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                localMedia = selectList[0]
                // Shows the cropped local file at once as a preview. The server copy replaces it
                // after the upload completes and the page refreshes.
                GlideUtils.loadUrlImage(context, localMedia!!.cutPath, myAvatarCIV)
                presenter.uploadAvatar()
            }
        }
    }

    /**
     * Builds the prompt shown when certification is attempted without a bound phone number. It
     * needs the fragment for its context and to push the binding screen.
     */
    class addExhibitionDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            // Both title overrides ignore their argument, so this dialog never shows a
            // caller-supplied title.
            return super.setTitle(-1)
        }

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = inflate(fragment.context!!, R.layout.dialog_cert_before_add)
            val contentTV = view.findViewById<TextView>(R.id.content_tv)
            contentTV.text = "只有绑定手机号才能实名认证哦~"
            val confirmCertTV = view.findViewById<TextView>(R.id.confirm_cert_tv)
            confirmCertTV.text = "前往绑定"
            // Dismisses the dialog before pushing ConfigBindPhoneFragment through the owning
            // fragment, so the prompt does not stay behind the new screen.
            confirmCertTV.setOnClickListener {
                dialog.dismiss()
                fragment.startFragment(ConfigBindPhoneFragment())
            }
            // The close icon only dismisses the dialog, so nothing else changes.
            view.findViewById<View>(R.id.del_img)
                    .setOnClickListener {
                        dialog.dismiss()
                    }
            return view
        }
    }
}
