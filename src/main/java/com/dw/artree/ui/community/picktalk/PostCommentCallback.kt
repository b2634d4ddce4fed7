/*
 * Runs after a comment is posted on a pic-talk detail screen. It resets paging, reloads the detail
 * and comments, closes the input, and opens a share dialog built from the user's nickname, the
 * typed text and the pic talk's main picture. Each share target renders the dialog's content view
 * to an image and shares that image path to one platform.
 */
package com.dw.artree.ui.community.picktalk

import android.view.View
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.logicinter.ShareCallbackListener

class PostCommentCallback(private val fragment: PicTalkDetailFragment) : AbsCallback<Unit>() {
    override fun onBusinessSuccess(model: Model<Unit>) {
        // Paging is reset before loadDetail and loadMoreComments are called, so both read the
        // reset page and hasNext values.
        fragment.page = -1
        fragment.hasNext = true
        fragment.loadDetail()
        fragment.loadMoreComments()
        //隐藏键盘
        fragment.hideKeyBoard()
        fragment.commentFL.visibility = View.GONE
        val name = CommonUtils.getUser().nickname
        // The text is read from the input field at success time, so the dialog shows whatever the
        // field holds then.
        val content = fragment.commentEmojiET.text.toString()
        val iconUrlJava = fragment.detail!!.mainPicId
        val clickListener = object : ShareCallbackListener {
            override fun shareWechat(view: View?) {
                val v1 = view!!.findViewById<View>(R.id.llcontent)
                // viewSaveToImage has to run first, because imagePath is read from CommonUtils
                // afterwards; a null path throws.
                CommonUtils.viewSaveToImage(v1)
                val shareV = CommonUtils.imagePath
                ShareUtils.oneKeyShare(fragment.activity!!, shareV!!, Wechat.NAME)
            }

            override fun shareMoment(view: View?) {
                val view1 = view!!.findViewById<View>(R.id.llcontent)
                CommonUtils.viewSaveToImage(view1)
                val shareView = CommonUtils.imagePath
                ShareUtils.oneKeyShare(fragment.activity!!, shareView!!, WechatMoments.NAME)
            }

            override fun shareQQ(view: View?) {
                val view1 = view!!.findViewById<View>(R.id.llcontent)
                CommonUtils.viewSaveToImage(view1)
                val shareView = CommonUtils.imagePath
                ShareUtils.oneKeyShare(fragment.activity!!, shareView!!, QQ.NAME)
            }

            override fun shareWeibo(view: View?) {
                val view1 = view!!.findViewById<View>(R.id.llcontent)
                CommonUtils.viewSaveToImage(view1)
                val shareView = CommonUtils.imagePath
                ShareUtils.oneKeyShare(fragment.activity!!, shareView!!, SinaWeibo.NAME)
            }
        }
        DialogUtils.showShareAppComment(fragment, name, content, iconUrlJava, clickListener)
    }

    override fun onBusinessException(code: String, message: String?) {
        super.onBusinessException(code, message)
    }

    /**
     * The post button is re-enabled here rather than in onBusinessSuccess, so it comes back once
     * the request finishes, not only on success.
     */
    override fun onComplete() {
        super.onComplete()
        fragment.postTV.isEnabled = true
    }
}
