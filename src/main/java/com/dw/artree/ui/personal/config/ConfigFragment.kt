/*
 * Builds the personal settings screen and wires each row to a handler, either pushing another
 * settings fragment, opening an activity or web page, or acting in place. Every view field is
 * looked up lazily from `root`, so `onCreateView` must assign `root` before any of them is
 * touched. The saved user JSON in `Prefs` decides whether the phone-binding row is shown, and it
 * is read again on click. Cache size is shown through `cacheSize`, and the clear-cache dialog uses
 * `clearCache` and `cacheSize` in turn. Logout, sharing and app-store rating are handled by
 * private helpers.
 */
package com.dw.artree.ui.personal.config

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.common.DataCleanManager
import com.dw.artree.ui.launcher.LauncherActivity
import com.dw.artree.ui.personal.account.AccountSecurityActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ConfigFragment : BaseFragment() {

    /**
     * Set only in `onCreateView`; every lazy view below reads it on first access, and reading it
     * earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var root: View

    /**
     * Each lazy delegate runs `findViewById` once and then reuses the cached view for the
     * fragment's lifetime.
     */
    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    private val blacklistRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.blacklist_rl) }
    private val noticeRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.notice_rl) }
    private val contactRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.contact_rl) }
    private val bindRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.bind_rl) }
    private val clearCacheRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.clear_cache_rl) }
    private val aboutRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.about_rl) }
    private val termRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.term_rl) }
    internal val cacheSizeTV: TextView by lazy { root.findViewById<TextView>(R.id.cache_size_tv) }
    private val extLoginBTN: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.ext_login_btn) }
    private val versionTv: TextView by lazy { root.findViewById<TextView>(R.id.version_tv) }
    /**
     * Declared as `View` although looked up as `RelativeLayout`, because only a click listener is
     * attached to it.
     */
    private val accountSecrityRl: View by lazy { root.findViewById<RelativeLayout>(R.id.account_secrity_rl) }
    private val copyright_rl: View by lazy { root.findViewById<RelativeLayout>(R.id.copyright_rl) }
    private val feedbackRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.feedback_rl) }
    private val aboutUsRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.about_us_rl) }
    private val releaseNoteRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.release_note_rl) }
    private val praiseRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.praise_rl) }
    private val recommend_yixia_rl: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.recommend_yixia_rl) }


    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_personal_config)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("系统设置").typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // The version label is a fixed string, not read from package info.
        versionTv.text = "5.1.3"

        blacklistRL.setOnClickListener { openBlacklistUI() }
        noticeRL.setOnClickListener { openNoticeUI() }
        contactRL.setOnClickListener { openContactUI() }
        bindRL.setOnClickListener { openBindUI() }
        clearCacheRL.setOnClickListener { openClearCacheUI() }
        aboutRL.setOnClickListener { openAboutUI() }
        termRL.setOnClickListener { openTermUI() }
        extLoginBTN.setOnClickListener { exitLogin() }
        accountSecrityRl.setOnClickListener { openAccountSecurity() }
        copyright_rl.setOnClickListener {
            startFragment(CopyrightFragment())
        }

        feedbackRL.setOnClickListener { openFeedBackUI() }
        aboutUsRL.setOnClickListener {
            // The about-us page opens only when an access token is stored, and the token is passed
            // along to the web page; with no token the click does nothing.
            val accountJson = Prefs.accessToken
            if (accountJson != null) {
                WebPageActivity.start(context, "https://web.arts-app.example/h5/app/#/aboutus", accountJson)
            }
        }
        releaseNoteRL.setOnClickListener { VersionDescActivity.start(context!!) }
        praiseRL.setOnClickListener { openPraiseUI() }
        recommend_yixia_rl.setOnClickListener {
            openShareUI()
        }

        // The bind row is shown only when the saved user has no mobile; `TextUtils.isEmpty` treats
        // both null and "" as empty.
        val gson = GsonBuilder().create()
        val user = gson.fromJson<User>(Prefs.user, User::class.java)
        if (TextUtils.isEmpty(user.mobile)) {
            bindRL.visibility = View.VISIBLE
        } else {
            bindRL.visibility = View.GONE
        }

        // `Handler()` binds to the current thread's looper, so the size lookup runs after
        // `onCreateView` returns rather than during it, and it still runs on that thread.
        Handler().post { cacheSizeTV.text = cacheSize() }

        return root
    }

    private fun openPraiseUI() {
        // The market URI targets this app's own package; if no installed app can handle it,
        // `startActivity` throws, and the catch shows a toast instead of crashing.
        try {
            val uri = Uri.parse("market://details?id=" + context!!.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    private fun openFeedBackUI(){
        startFragment(ConfigFeedBackFragment())
    }

    private fun openBlacklistUI() {
        startFragment(ConfigBlacklistFragment())
    }

    private fun openNoticeUI() {
        startFragment(ConfigNoticeFragment())
    }

    private fun openContactUI() {
        CommonUtils.contactService(activity!!);
    }

    private fun openBindUI() {
        val gson = GsonBuilder().create()
        // Prefs is parsed again at click time, so a phone bound after the screen opened is seen
        // here. `mobile?.isEmpty() ?: true` counts null as empty: with null or "" the bind
        // fragment opens, and with "abc" a toast shows the bound number.
        val user = gson.fromJson<User>(Prefs.user, User::class.java)
        if (user.mobile?.isEmpty()?:true){
            startFragment(ConfigBindPhoneFragment())
        }else{
            ToastUtils.showShort("你已经绑定了手机号：${user.mobile}")
        }
    }

    private fun openClearCacheUI() {
        // Two-button confirm dialog; only the second action clears anything.
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("清空缓存")
                .setMessage("确定清空缓存吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction("确定") { dialog, index ->
                    Handler().post {
                        clearCache()
                        // clear once more if the reported size has not dropped to "0K"
                        if (cacheSize() != "0K") {
                            clearCache()
                        }
                        cacheSizeTV.text = cacheSize()
                        ToastUtils.showShort("清空缓存完毕")
                    }
                    // Glide's in-memory cache is cleared separately from the disk data that
                    // `DataCleanManager` handles.
                    Glide.get(context!!).clearMemory()
                    dialog.dismiss()
                }.show()
    }

    private fun exitLogin() {
        // The flag is set before the activities are torn down, so the launcher started next sees
        // it.
        Prefs.isFirstLogin = true
        // Clears the push alias by setting it to an empty string; the sequence argument is the
        // current time in milliseconds truncated to Int.
        JPushInterface.setAlias(Utils.getApp(), System.currentTimeMillis().toInt(), "")
        // All activities are finished before the launcher starts, so the relaunched launcher is
        // the only screen left.
        ActivityUtils.finishAllActivities()
        ActivityUtils.startActivity(Intent(Utils.getApp(), LauncherActivity::class.java))
    }

    private fun openShareUI() {
        val title = "艺下APP，当代文艺青年的游乐场"
        val text5 = "推荐一个我喜欢的宝藏APP，文艺社区、同城活动，随时种草、安利文化与艺术。"
        val text3 = "http://image.arts-app.example/logo.png"


        // Inflated with a null parent, so the dialog builder receives a detached view to host.
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)

        val share = DialogUtils.SharePlatformDialogBuilder(context!!, view)

        // Tapping the frame around the panel dismisses the dialog.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            share.dismiss()
        }

        view.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            // WeChat, QQ and Moments take the download link as a separate URL argument, while
            // Weibo gets an empty URL with the link written into its text.
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text5, text3, null, "http://web.arts-app.example/h5/app/#/appDown", Wechat.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text5, text3, null, "http://web.arts-app.example/h5/app/#/appDown", QQ.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text5, text3, null, "http://web.arts-app.example/h5/app/#/appDown", WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, "推荐一个我喜欢的宝藏APP @示例账号，文艺社区、同城活动，随时种草、安利文化与艺术。下载艺下客户端：http://web.arts-app.example/h5/app/#/appDown）", text3, null, "", SinaWeibo.NAME)
        }


        // Hides the `line`, `edit`, `collect`, `temp` and `temp1` views of the shared layout, so
        // that only the four platforms and cancel remain.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE


        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE

        view.findViewById<View>(R.id.btn_cancel_share).setOnClickListener {
            share.dismiss()
        }
        share.show()
    }

    private fun openAboutUI() {
        startFragment(ConfigAboutFragment())
    }

    private fun openTermUI() {
        // The terms fragment is built through the `webInfo` factory from a title and the agreement
        // page URL.
        startFragment(ConfigTermFragment.webInfo("使用条款", "http://terms.example/h5/app/agreement.html"))
    }

    /**
     * Returns the formatted size string from DataCleanManager; the clear step compares it against
     * "0K".
     */
    internal fun cacheSize(): String {
        return DataCleanManager.getTotalCacheSize(context)
    }

    /**
     * Deletes whatever `DataCleanManager` counts as app cache; the clear-cache dialog checks the
     * result with `cacheSize` and may call this a second time.
     */
    internal fun clearCache() {
        DataCleanManager.clearAllCache(context)
    }

    private fun openAccountSecurity() {
        // Opens the account security screen as an activity rather than as a fragment of this
        // stack.
        AccountSecurityActivity.startAccountSecurityAct(activity!!)
    }
}
