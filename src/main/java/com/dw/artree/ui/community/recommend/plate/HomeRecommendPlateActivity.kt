/*
 * Shows one community board chosen by the id, title, tip text and type string passed in the launch
 * intent, with a two-tab pager and a share button. start packs those four values into extras, and
 * lazy properties read them back on first use. onCreate inflates the layout, wires the top bar,
 * builds the tabs and hands the values to the pager adapter, which supplies the pages. openShareUI
 * builds a share dialog on demand, and dispatchTouchEvent closes an edit list when a press lands
 * above or left of it.
 */
package com.dw.artree.ui.community.recommend.plate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.HomeRecommendPlatePagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class HomeRecommendPlateActivity : BaseFragmentActivity() {

    companion object {
        const val ARG_ID = "id"
        const val TITLE = "title"
        const val TIP_TEXT = "tipText"
        const val TYPES = "types"

        /**
         * The only entry point that fills all four extras. The lazy getters below depend on these
         * exact keys, so any new argument must be added both here and as a matching getter.
         */
        fun start(context: Context, id: Long, title: String, tipText: String, types: String) {
            val starter = Intent(context, HomeRecommendPlateActivity::class.java)
            starter.putExtra(ARG_ID, id)
            starter.putExtra(TITLE, title)
            starter.putExtra(TIP_TEXT, tipText)
            starter.putExtra(TYPES, types)
            context.startActivity(starter)
        }
    }

    /**
     * Falls back to -1 when no id extra was passed. That value then flows into both the pager
     * adapter and the share link.
     */
    val argId: Long by lazy { intent.getLongExtra(ARG_ID, -1) }
    private val titleName: String by lazy { intent.getStringExtra(TITLE) }
    private val tipText: String by lazy { intent.getStringExtra(TIP_TEXT) }
    private val types: String by lazy { intent.getStringExtra(TYPES) }

    /**
     * The view lookups resolve against rootView on first access, so they must not be touched
     * before addRootGroupView in onCreate has run.
     */
    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    private val tab: QMUITabSegment by lazy { rootView.findViewById<QMUITabSegment>(R.id.tab) }
    private val plateVP: QMUIViewPager by lazy { rootView.findViewById<QMUIViewPager>(R.id.vp_plate) }
    private val shareIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_share) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of topbar, tab, plateVP or shareIV, because their lazy lookups
        // need this inflated layout.
        addRootGroupView(R.layout.activity_home_recommend_plate)
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }

        topbar.setTitle(titleName).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        shareIV.setOnClickListener {
            openShareUI()
        }

        tab.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isSelectedTabBold(): Boolean {
                return true
            }

            override fun isNormalTabBold(): Boolean {
                return true
            }
        })

        // Both tabs are added by hand with the same grey normal color and dark selected color. Tab
        // 0 is always the full list, and the label of tab 1 depends on the board title.
        val builder = tab.addTab(QMUITabSegment.Tab("全部"))
        builder.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        builder.setDefaultSelectedColor(Color.parseColor("#363636"))
        // The second tab's label switches on an exact string match against titleName. Any other
        // title, including one that differs by a single character, gets the other label.
        if (titleName == "原创作品") {
            val builder1 = tab.addTab(QMUITabSegment.Tab("精选"))
            builder1.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            builder1.setDefaultSelectedColor(Color.parseColor("#363636"))
        } else {
            val builder1 = tab.addTab(QMUITabSegment.Tab("热门"))
            builder1.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            builder1.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
        // Links the tab segment to the pager, passing false and true as the two flags.
        // selectTab(0) then starts on the first tab.
        tab.setupWithViewPager(plateVP, false, true)
        tab.selectTab(0)

        // The adapter gets the same id, title, tip text and types the activity received, so each
        // page can load the board's content itself.
        plateVP.adapter = HomeRecommendPlatePagerAdapter(supportFragmentManager, argId, titleName, tipText,types)
    }

    private fun openShareUI() {
        // The share title embeds titleName, and the link embeds argId. With the fallback id, the
        // link ends in -1.
        val title = "艺下-分享了一个${titleName}星球"
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_artree_logo)

        val imageUrl = ""
        val url = String.format("http://web.example/share/index.html#/communityList/%s",argId)
        val content = "不无聊的文艺星球（阅读全文：$url" +"下载艺下客户端：http://web.example/h5/app/#/appDown）"
        val contentView = LayoutInflater.from(this).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(this, contentView)
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener {
            dialog.dismiss()
        }
        // Each platform button dismisses the dialog first and then shares the same title, logo
        // bitmap and link, passing a different platform name.
        contentView.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, "不无聊的文艺星球", imageUrl, bitmap, url, Wechat.NAME)
        }
        contentView.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, "不无聊的文艺星球", imageUrl, bitmap, url, WechatMoments.NAME)
        }
        contentView.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            // This branch differs from the others: it puts both links inside the content text and
            // passes an empty url.
            ShareUtils.shareToPlatformOnkeyShare(this, title, content, imageUrl, bitmap, "", SinaWeibo.NAME)
        }
        contentView.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, "不无聊的文艺星球", imageUrl, bitmap, url, QQ.NAME)
        }
        // These five views exist in the shared dialog layout but are hidden here, so only the
        // platform buttons and cancel remain.
        val line = contentView.findViewById<View>(R.id.line)
        line.visibility = View.GONE
        val edit = contentView.findViewById<View>(R.id.edit)
        edit.visibility = View.GONE
        val collect = contentView.findViewById<View>(R.id.collect)
        collect.visibility = View.GONE
        val temp1 = contentView.findViewById<View>(R.id.temp)
        temp1.visibility = View.GONE
        val temp2 = contentView.findViewById<View>(R.id.temp1)
        temp2.visibility = View.GONE
        contentView.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On back, the activity is finished explicitly before the default key handling runs. Both
        // branches still return super's result.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            // Hide the edit list when a touch starts above or left of it
            val v: View = findViewById(R.id.ll_edit_list)
            if (v.visibility == View.VISIBLE) {
                if (v is LinearLayout) {
                    val r = Rect()
                    v.getGlobalVisibleRect(r)
                    // Compares screen coordinates from the press against the list's on-screen
                    // bounds. For example, with the list's top at 800, a press at rawY 500 hides
                    // it. Returning false here stops this press from reaching any child view.
                    if (ev.rawY.toInt() < r.top || ev.rawX.toInt() < r.left) {
                        v.visibility = View.GONE
                        return false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
