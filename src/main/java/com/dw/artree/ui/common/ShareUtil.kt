/*
 * Fills a one-key share panel from a content or profile object and shows it. `share` checks the
 * object's runtime type (topic, article, artwork review, exhibition review or user). From that
 * object it sets a title, text, optional image and a web link made from one of the URL templates
 * with the object's id. It then adds custom buttons to the panel. If the current user
 * (`Prefs.userId`) owns the item, a delete button is added; otherwise block and report buttons are
 * added. Those handlers run later, on tap, through `Domains` requests with `AbsCallback`, toasts,
 * an EventBus post or a `ReportActivity` intent.
 */
package com.dw.artree.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import cn.sharesdk.onekeyshare.OnekeyShare
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.ArticleDetail
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.model.TopicDetail
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

/**
 * Stateless singleton: it holds only constant strings and the `share` entry point, so callers can
 * use it from any screen without creating an instance.
 */
object ShareUtil {
    const val shareContent = "艺下-美学生活引领者!"
    /**
     * 个人主页
     */
    const val userUrl = "http://web.sharesite.example/share/index.html#/homepage/%s"
    /**
     * 社区列表
     */
    const val plateUrl = "http://web.sharesite.example/share/index.html#/communityList/%s"
    /**
     * 动态详情
     */
    const val topicUrl = "http://web.sharesite.example/app/share/topics/%s"
    /**
     * 视频详情
     */
    const val videoUrl = "http://web.sharesite.example/share/index.html#/videoDetails/%s"
    /**
     * 文章详情
     */
    const val articleUrl = "http://web.sharesite.example/share/index.html#/articles/%s"
    /**
     * 作品详情
     */
    const val artworkUrl = "http://web.sharesite.example/app/share/artworks/%s"
    /**
     * 问答详情
     */
    const val intelligenceUrl = "http://web.sharesite.example/share/index.html#/community/%s"
    /**
     * 地标翻译详情
     */
    const val landmarkUrl = "http://web.sharesite.example/app/share/landmarks/%s"
    /**
     * 商城详情
     */
    const val mallUrl = "http://web.sharesite.example/share/index.html#/goods/%s"

    /**
     * 展览详情
     */
    const val exhUrl = "http://web.sharesite.example/app/share/exhibitions/%s"
    /**
     * 购票
     */
    const val buyTicket = "http://web.sharesite.example/share/index.html#/tickets/%s"
    /**
     * 展览点评详情
     */
    const val exhReviewUrl = "http://web.sharesite.example/app/share/evaluations/%s"
    /**
     * 艺术时刻详情
     */
    const val picktalkUrl = "http://web.sharesite.example/app/share/pictalks/%s"

    /**
     * 应用下载页地址
     */
    const val artreeUrl = "http://web.sharesite.example/h5/app/#/appDown"

    /*分享*/
    fun share(context: Context,obj: Any) {
        //1、创建分享对象
        val oks = OnekeyShare()
        //2、关闭sso授权
        oks.disableSSOWhenAuthorize()

        // The `when` has no `else` branch, so an object of any other type sets no title, text,
        // link or custom buttons here. It still reaches `oks.show` with only SSO disabled.
        when(obj) {
            is TopicDetail -> {
                oks.setTitle("动态")
                oks.setText("")
                //封面图片
                if(obj.mainPicId != null) {
                    // Reached only when `mainPicId` is non-null; a topic without a cover is shared
                    // with no image.
                    oks.setImageUrl(picUrl(obj.mainPicId))
                }
                val url = String.format(topicUrl, obj.id)
                oks.setUrl(url)
                oks.setTitleUrl(url)
                /**
                 * 作者id = 自己
                 */
                if(Prefs.userId == obj.author.id){
                    // Ownership decides the button set: the author gets only a delete button, and
                    // everyone else gets block and report. Buttons appear in the order
                    // `setCustomerLogo` is called.
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_del),"删除",  View.OnClickListener {
                        // The delete request is sent only from the negative-styled delete action
                        // of this confirmation dialog. Cancel just dismisses it and sends nothing.
                        QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("删除动态")
                            .setMessage("确定删除该动态吗？")
                            .addAction("取消") { dialog, _ -> dialog.dismiss() }
                            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                                Domains.topicDomain.delete(obj.id).enqueue(object: AbsCallback<Unit>(){
                                    // Runs only on business success from `AbsCallback`. The dialog
                                    // is closed here, after the server has confirmed, not when the
                                    // button is tapped.
                                    override fun onBusinessSuccess(model: Model<Unit>) {
                                        dialog.dismiss()
                                        ToastUtils.showShort("已成功删除")
                                        // Posts a `RefreshEvent` so EventBus subscribers can
                                        // reload lists that may still show the deleted topic.
                                        EventBus.getDefault().post(Events.RefreshEvent())
                                    }
                                })
                            }
                            .show()
                    })
                }else{
                    // Blocking is sent at once with no confirmation. The success toast shows the
                    // author's nickname taken from the shared object.
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_shield),"屏蔽",  View.OnClickListener {
                        Domains.commonDomain.addBlacklist(obj.author.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${obj.author.nickname}】到黑名单")
                            }
                        })
                    })
                    // Report passes the item id plus a numeric type that `ReportActivity` reads.
                    // The codes used in this file are 0 for topic, 1 for article, 2 for exhibition
                    // review and 3 for artwork.
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_report),"举报",  View.OnClickListener {
                        val intent = Intent(context,ReportActivity::class.java)
                        intent.putExtra("id",obj.id)
                        // 举报类型：动态
                        intent.putExtra("type",0)
                        // Started through Blankj `ActivityUtils` rather than
                        // `context.startActivity`.
                        ActivityUtils.startActivity(intent)
                    })
                }
            }
            is ArticleDetail ->{
                // Articles use their title as the share text and `coverId`, not `mainPicId`, as
                // the image.
                oks.setTitle("文章")
                //分享内容
                oks.setText(obj.title)
                //封面图片
                if(obj.coverId != null) {
                    oks.setImageUrl(picUrl(obj.coverId))
                }
                val url = String.format(articleUrl, obj.id)
                oks.setUrl(url)
                oks.setTitleUrl(url)
                // Same ownership split as for topics, keyed on the article's `author`.
                if(Prefs.userId == obj.author.id){
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_del),"删除",  View.OnClickListener {
                    })
                }else{
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_shield),"屏蔽",  View.OnClickListener {
                        Domains.commonDomain.addBlacklist(obj.author.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${obj.author.nickname}】到黑名单")
                            }
                        })
                    })
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_report),"举报",  View.OnClickListener {
                        val intent = Intent(context,ReportActivity::class.java)
                        intent.putExtra("id",obj.id)
                        // 举报类型：文章
                        intent.putExtra("type",1)
                        ActivityUtils.startActivity(intent)
                    })
                }
            }
            is ArtworkReviewDetail ->{
                // Artworks use `intro` as the share text. Ownership comes from the `op` field, not
                // an `author` field.
                oks.setTitle("作品")
                //分享内容
                oks.setText(obj.intro)
                //封面图片
                if(obj.mainPicId != null) {
                    oks.setImageUrl(picUrl(obj.mainPicId))
                }
                val url = String.format(artworkUrl, obj.id)
                oks.setUrl(url)
                oks.setTitleUrl(url)
                // Compares `op.id`, so the delete button is shown to the user recorded as `op` on
                // the artwork.
                if(Prefs.userId == obj.op.id){
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_del),"删除",  View.OnClickListener {
                        // Artwork deletion is sent without a confirmation dialog. On success the
                        // hosting artwork detail screen is finished.
                        Domains.artworkDomain.delete(obj.id).enqueue(object: AbsCallback<Unit>(){
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                (context as ArtworkDetailActivity).finish()
                            }
                        })
                    })
                }else{
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_shield),"屏蔽",  View.OnClickListener {
                        Domains.commonDomain.addBlacklist(obj.op.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${obj.op.nickname}】到黑名单")
                            }
                        })
                    })
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_report),"举报",  View.OnClickListener {
                        val intent = Intent(context,ReportActivity::class.java)
                        intent.putExtra("id",obj.id)
                        // 举报类型：作品
                        intent.putExtra("type",3)
                        ActivityUtils.startActivity(intent)
                    })
                }

            }
            is ExhibitionReviewDetail ->{
                // The title combines the reviewer's nickname with a fixed suffix, so each
                // exhibition review's share title names its author.
                oks.setTitle(obj.author.nickname + "的艺术时刻")
                //分享内容
                oks.setText(obj.content)
                //封面图片
                if(obj.pics == null || obj.pics.size == 0) {
                    // With no pictures (null or empty list), the app logo bitmap is passed as
                    // image data instead of a URL.
                    oks.setImageData(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_artree_logo))
                }else {
                    // Only the first picture is used as the share image.
                    oks.setImageUrl(picUrl(obj.pics[0].id!!))
                }
                // Exhibition reviews use the evaluations template, not `exhUrl`, which is the
                // exhibition link.
                val url = String.format(exhReviewUrl, obj.id)
                oks.setUrl(url)
                oks.setTitleUrl(url)
                // Same ownership split as the other content types; the report type here is 2.
                if(Prefs.userId == obj.author.id){
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_del),"删除",  View.OnClickListener {

                    })
                }else{
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_shield),"屏蔽",  View.OnClickListener {
                        Domains.commonDomain.addBlacklist(obj.author.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${obj.author.nickname}】到黑名单")
                            }
                        })
                    })
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_report),"举报",  View.OnClickListener {
                        val intent = Intent(context,ReportActivity::class.java)
                        intent.putExtra("id",obj.id)
                        // 举报类型：展览点评
                        intent.putExtra("type",2)
                        ActivityUtils.startActivity(intent)
                    })
                }
            }
            is User ->{
                // A profile share uses the nickname as its text and the avatar, when present, as
                // its image.
                oks.setTitle("主页")
                //分享内容
                oks.setText(obj.nickname)
                if(obj.avatarId != null) {
                    oks.setImageUrl(picUrl(obj.avatarId))
                }
                val url = String.format(userUrl, obj.id)
                oks.setUrl(url)
                oks.setTitleUrl(url)
                // Only other users' profiles get a block button. Sharing your own profile adds no
                // custom buttons, and no branch adds delete or report for users.
                if(obj.id != Prefs.userId){
                    // Blocks the profile owner directly by `obj.id`, with no confirmation step.
                    oks.setCustomerLogo(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_share_shield),"屏蔽",  View.OnClickListener {
                        Domains.commonDomain.addBlacklist(obj.id).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                ToastUtils.showShort("成功添加【${obj.nickname}】到黑名单")
                            }
                        })
                    })
                }
            }
        }
        // Opens the panel after every setter and custom button has been applied. Settings made
        // after `show` would not be part of this share.
        oks.show(context)

    }

}
