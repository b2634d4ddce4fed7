/*
 * Handles the blacklist request's business success by showing a short toast that names the
 * nickname of the current detail's op user.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import kotlin.Unit

class BlacklistAddCallback(private val listener: BlacklistClickListener) : AbsCallback<Unit>() {

    override fun onBusinessSuccess(model: Model<Unit>) {
        ToastUtils.showShort("成功添加【" + listener.fragment.presenter.detail!!.op.nickname + "】到黑名单")
    }
}
