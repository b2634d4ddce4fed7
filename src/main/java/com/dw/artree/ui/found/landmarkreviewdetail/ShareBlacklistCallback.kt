/*
 * Shows a short toast naming the review's author once the blacklist request succeeds.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import kotlin.Unit

class ShareBlacklistCallback(private val listener: ShareBlacklistClickListener) : AbsCallback<Unit>() {
    override fun onBusinessSuccess(model: Model<Unit>) {
        // The name comes from the presenter's detail when the response arrives, not when the
        // request was sent.
        ToastUtils.showShort("成功添加【" + listener.fragment.presenter.detail!!.author.nickname + "】到黑名单")
    }

}
