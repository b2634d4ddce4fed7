/*
 * Shows a short toast naming the topic author after a blacklist request succeeds; the name is read
 * from the fragment's presenter when the response arrives.
 */
package com.dw.artree.ui.community.topicdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import kotlin.Unit

internal class BlacklistCallback(
        private val outer: BlacklistClickListener) :
        AbsCallback<Unit>() {
    override fun onBusinessSuccess(model: Model<Unit>) {
        ToastUtils.showShort("成功添加【${outer.fragment.presenter.detail!!.author.nickname}】到黑名单")
    }
}
