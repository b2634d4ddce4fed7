/*
 * Shows one artwork's detail page. It reads the artwork id from the launching intent and fetches
 * the detail on every resume. Each successful fetch is stored in artworkDetail, and
 * loadDetailSuccess then fills the header image, the horizontal picture strip, the info and
 * edition lines, the certificate, the price and the chat button from it. The picture, header, edit
 * and share handlers all read artworkDetail, so they do nothing until the first load succeeds. The
 * share menu also serves as an owner sheet (delete) or a visitor sheet (blacklist, report), chosen
 * by comparing Prefs.userId with the artwork's op id.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.Pic
import com.dw.artree.picUrl
import com.dw.artree.Prefs
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.personal.UpdateArtworkActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_community_artwork_detail.*

class ArtworkDetailActivity : AppCompatActivity() {

    // Read once, on first access. A launch without ARG_ID yields -1, and loadDetail sends that
    // value unchanged.
    private val argId: Long by lazy {
        intent.getLongExtra(ARG_ID, -1)
    }

    // Null until the first successful load, then replaced by each reload. Every click handler
    // reads the current value when it fires.
    private var artworkDetail: ArtworkReviewDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.activity_community_artwork_detail)

        // A horizontal layout turns the extra pictures into a side-scrolling strip.
        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val adapter = PicsAdapter()
        // Fires only for child views registered through addOnClickListener in PicsAdapter.convert,
        // which is each item's container.
        adapter.setOnItemChildClickListener { adp, view, position ->
            val data = adp.data
            adapter.selectedItem = data[position] as Pic
            if (view.id == R.id.container) {
                artworkDetail?.let { artworkDetail ->

                    val filePaths = ArrayList<String>()
                    val fileSizes = ArrayList<Long>()

                    // Gathers every picture's path so the viewer opens at the tapped position
                    // within the whole set.
                    artworkDetail.pics.map {
                        // Each Pic must carry a filePath, because the !! throws on null.
                        val tt: String = it.filePath!!
                        filePaths.add(tt)
                        if (it.fileSize == null) {
                            it.fileSize = 0
                        }
                        fileSizes.add(it.fileSize!!)
                    }

                    // With no pictures, the viewer is not opened.
                    if (filePaths.size > 0) {
                        PhotoViewActivity.start(recycler_view.context, position, filePaths, fileSizes)
                    }
                }
            }
        }
        recycler_view.adapter = adapter

        // Swap the top bar icons once the collapsing header is fully scrimmed or fully cleared
        collapsing_layout.setScrimUpdateListener {
            // Values between 0 and 255 change nothing, so the icons keep their last state until
            // the scrim reaches either end.
            if (it.animatedValue == 255) {
                back_iv.setImageResource(R.mipmap.ic_topbar_back)
                menu_iv.setImageResource(R.mipmap.ic_topbar_share)
                edit_img.setImageResource(R.mipmap.compile)
                title_tv.visibility = View.VISIBLE
            }

            if (it.animatedValue == 0) {
                back_iv.setImageResource(R.mipmap.ic_topbar_back1)
                menu_iv.setImageResource(R.mipmap.ic_topbar_share1)
                edit_img.setImageResource(R.mipmap.icon_edit)
                title_tv.visibility = View.GONE
            }
        }

        back_iv.setOnClickListener {
            finish()
        }

        menu_iv.setOnClickListener {
            openShareMenu()
        }

        // The header image opens the viewer on the main picture alone, at index 0. mainPic needs
        // both filePath and fileSize non-null, or the !! throws.
        pic_iv.setOnClickListener {
            artworkDetail?.let { artworkDetail ->

                val filePaths = ArrayList<String>()
                val fileSizes = ArrayList<Long>()

                val tt: String = artworkDetail.mainPic.filePath!!
                filePaths.add(tt)
                fileSizes.add(artworkDetail.mainPic.fileSize!!)

                if (filePaths.size > 0) {
                    PhotoViewActivity.start(this, 0, filePaths, fileSizes)
                }
            }

        }


        // This button is shown only to the owner (see loadDetailSuccess). It hands the currently
        // loaded detail to the editor.
        edit_img.setOnClickListener {
            artworkDetail?.let {
                UpdateArtworkActivity.start(this, it.op.id, it, -1, -1)
            }
        }

    }

    // onCreate never loads, so this call does the first fetch. It also refreshes the page when the
    // user returns from the editor or any other screen.
    override fun onResume() {
        super.onResume()
        loadDetail()
    }

    // Builds the share sheet from the loaded detail. Each platform button dismisses the sheet
    // before sharing, and the bottom row depends on whether the viewer owns the artwork.
    fun showShareDialog() {
        artworkDetail?.let { artworkDetail ->
            val title = artworkDetail.op.nickname + "艺术作品"
            val imgUrl = picUrl(artworkDetail.mainPicId)

            // Always null, so every share depends on imgUrl for its picture.
            val bitmap: Bitmap? = null
            val shareUrl = String.format("http://web.app-share.example/app/share/artworks/%s", artworkDetail.id)
            // Defaults to the name and category on two lines. A non-empty intro replaces it.
            var content = artworkDetail.name + "\n" + artworkDetail.category.name
            // Weibo gets this single text with the share link already embedded, which is why its
            // call below passes an empty URL.
            val weiboContent = "【分享自" + artworkDetail.op.nickname + "的@示例星球】" + artworkDetail.op.nickname + "的艺术作品（阅读全文：" + shareUrl + "下载示例客户端：http://web.app-share.example/h5/app/#/appDown）"

            if (!TextUtils.isEmpty(artworkDetail.intro)) {
                content = artworkDetail.intro!!
            }

            val rootView = LayoutInflater.from(this@ArtworkDetailActivity).inflate(R.layout.share_sdk_layout, null)
            val share = DialogUtils.SharePlatformDialogBuilder(this@ArtworkDetailActivity, rootView)

            rootView.findViewById<View>(R.id.weixin).setOnClickListener {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShareTxt(this@ArtworkDetailActivity, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
            }
            rootView.findViewById<View>(R.id.moment).setOnClickListener {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShareTxt(this@ArtworkDetailActivity, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
            }
            rootView.findViewById<View>(R.id.weibo).setOnClickListener {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShareTxt(this@ArtworkDetailActivity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
            }
            rootView.findViewById<View>(R.id.qq).setOnClickListener {
                share.dismiss()
                ShareUtils.shareToPlatformOnkeyShareTxt(this@ArtworkDetailActivity, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
            }

            // Owner: the edit slot becomes a delete action, and the other slots go INVISIBLE so
            // they keep their space. Visitor: edit becomes blacklist, collect becomes report, and
            // the filler slots go GONE.
            if (Prefs.userId == artworkDetail.op.id) {
                rootView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.collect).visibility = View.INVISIBLE
                rootView.findViewById<View>(R.id.temp).visibility = View.INVISIBLE
                rootView.findViewById<View>(R.id.temp1).visibility = View.INVISIBLE
                rootView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_del)
                (rootView.findViewById<View>(R.id.tv_edit) as TextView).text = "删除"
                rootView.findViewById<View>(R.id.edit).setOnClickListener {
                    share.dismiss()
                    // Only a business-level success closes the page, since the artwork no longer
                    // exists. Any other outcome leaves the page open.
                    Domains.artworkDomain.delete(artworkDetail.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            finish()
                        }
                    })
                }
            } else {
                rootView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.temp).visibility = View.GONE
                rootView.findViewById<View>(R.id.temp1).visibility = View.GONE
                rootView.findViewById<View>(R.id.edit).setOnClickListener {
                    share.dismiss()
                    // Blacklists the artwork's owner, not the artwork. The toast names that owner.
                    Domains.commonDomain.addBlacklist(artworkDetail.op.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("成功添加【" + artworkDetail.op.nickname + "】到黑名单")
                        }
                    })
                }
                rootView.findViewById<View>(R.id.collect).setOnClickListener {
                    share.dismiss()
                    // Opens the report screen with the artwork id and type 3.
                    val intent = Intent(this, ReportActivity::class.java)
                    intent.putExtra("id", artworkDetail.id)
                    intent.putExtra("type", 3)
                    ActivityUtils.startActivity(intent)
                }
            }

            rootView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                share.dismiss()
            }
            share.show()
        }
    }

    fun openShareMenu() {
        showShareDialog()
    }

    // Renders artworkDetail into the views. Visibility is set explicitly in both directions for
    // edit_img, chat_tv and price_ll, so a reload after a change is shown correctly.
    fun loadDetailSuccess() {
        artworkDetail?.let { artworkDetail ->

            GlideUtils.loadImage(ArtreeApplicationContext.context, artworkDetail.mainPicId, pic_iv)

            if (artworkDetail.op.id == Prefs.userId) {
                edit_img.visibility = View.VISIBLE
            } else {
                edit_img.visibility = View.GONE
            }

            // The strip gets a copy of the pictures. When the first picture has an avatarId, that
            // image is loaded into pic_iv over the main picture.
            val pics = artworkDetail.pics?.toMutableList()
            if (null != pics && pics.size > 0) {
                if (pics[0] != null && pics[0].avatarId != null) {
                    GlideUtils.loadImage(ArtreeApplicationContext.context, pics[0].avatarId!!, pic_iv)
                }
            }
            (recycler_view.adapter as PicsAdapter).setNewData(pics)

            title_tv.text = artworkDetail.name
            name_tv.text = artworkDetail.name

            author_name_tv.text = artworkDetail.authorName

            // Example: category "油画", w=60.5, h=80, l=0 gives "油画  /60×80cm/  ", then the
            // creatingYear if present. Sizes are truncated by toInt, and the length appears only
            // when l > 0.
            val builder = StringBuffer(artworkDetail.category.name)
            if (artworkDetail.l > 0) {
                builder.append("  " + "/" + artworkDetail.w.toInt() + "×" + artworkDetail.h.toInt() + "×" + artworkDetail.l.toInt() + "cm/" + "  ")
            } else {
                builder.append("  " + "/" + artworkDetail.w.toInt() + "×" + artworkDetail.h.toInt() + "cm/" + "  ")
            }
            if (null != artworkDetail.creatingYear) {
                builder.append("" + artworkDetail.creatingYear)
            }
            info_tv.text = builder.toString()

            // Hidden only when both values are present and both are 0. If editionNo is null, the
            // line still shows, as "版数：0/0".
            edition_tv.visibility = if (null != artworkDetail.editionNo && artworkDetail.editionNo == 0 && null != artworkDetail.editionCount && artworkDetail.editionCount == 0) View.GONE else View.VISIBLE
            edition_tv.text = "版数：" + (artworkDetail.editionNo
                    ?: 0) + "" + "/" + (artworkDetail.editionCount
                    ?: 0)

            if (null != artworkDetail.certNo) {
                cer_no_tv.text = "收藏证书编号：" + artworkDetail.certNo
            } else {
                cer_no_tv.visibility = View.GONE
            }

            // The chat button is shown only for an artwork on sale that the viewer does not own.
            // It opens a one-to-one chat with the owner.
            chat_tv.visibility = if (artworkDetail.sell.name == "SELL" && Prefs.userId != artworkDetail.op.id) View.VISIBLE else View.GONE
            chat_tv.setOnClickListener {
                OneToOneChatActivity.start(this, artworkDetail.op.id, artworkDetail.op.nickname, artworkDetail.op.avatarId)
            }

            description_tv.text = if (artworkDetail.intro == null) "暂无介绍" else artworkDetail.intro
            price_ll.visibility = if (artworkDetail.sell.name == "SELL" || artworkDetail.sell.name == "SELLED") View.VISIBLE else View.GONE
            // Example: SELL with price 1999.9 shows "价格：¥1999". SELL requires a non-null price or
            // the !! throws. Any sell state other than SELL or SELLED reads "不出售", but price_ll is
            // then hidden anyway.
            price_tv.text = "价格：" + when (artworkDetail.sell.name) {
                "SELL" -> "¥" + artworkDetail.price!!.toInt()
                "SELLED" -> "已售出"
                else ->
                    "不出售"
            }
        }
    }

    // Asynchronous. The detail is stored and rendered only on business success with non-null data,
    // so a failed or empty response leaves the previous artworkDetail and views as they were.
    fun loadDetail() {
        Domains.artworkDomain.loadDetail(argId).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                model.data?.let {
                    artworkDetail = it
                    loadDetailSuccess()
                }
            }
        })
    }

    // Inner class, so its items can feed the activity's click handling. It binds each Pic to a
    // thumbnail loaded by the picture's id.
    inner class PicsAdapter(pics: List<Pic> = ArrayList())
        : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_community_artwork_pic, pics) {

        /**
         * Set by the activity's child-click listener to the last tapped picture.
         */
        var selectedItem: Pic? = null

        override fun convert(helper: BaseViewHolder, item: Pic) {
            // Registering the container here is what makes setOnItemChildClickListener in onCreate
            // receive taps.
            helper.addOnClickListener(R.id.container)
            val imageView: ImageView? = helper.getView(R.id.pic_iv)
            imageView?.let { GlideUtils.loadImage(mContext, item.id, it) }
        }
    }

    companion object {
        const val ARG_ID = "id"
        /**
         * Launches the detail page for artworkId under ARG_ID.
         */
        fun start(context: Context, artworkId: Long) {
            val intent = Intent(context, ArtworkDetailActivity::class.java)
            intent.putExtra(ARG_ID, artworkId)
            context.startActivity(intent)
        }

        /**
         * Same as start, plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is
         * not an Activity.
         */
        fun startNewTask(context: Context, artworkId: Long) {
            val intent = Intent(context, ArtworkDetailActivity::class.java)
            intent.putExtra(ARG_ID, artworkId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
