/*
 * Shows a short toast naming the blocked author once the blacklist request succeeds; the name
 * comes from the fragment's current video, read when the response arrives.
 */
package com.dw.artree.ui.publish.video

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.HomeRecommend
import kotlin.Unit

class BlacklistCallback (private val clickListener: BlacklistClickListener) :AbsCallback<Unit>(){
    override fun onBusinessSuccess(model: Model<Unit>) {
        ToastUtils.showShort("成功添加【${(clickListener.fragment.videoList[clickListener.fragment.mCurrentPosition] as HomeRecommend).author.nickname}】到黑名单")
    }
}
