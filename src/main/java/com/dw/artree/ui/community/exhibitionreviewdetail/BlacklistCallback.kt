/*
 * Once the add-to-blacklist request succeeds, shows a short toast naming the review author,
 * reading the nickname from the fragment's presenter through the owning click listener.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

class BlacklistCallback internal constructor(private val outer: BlacklistClickListener) : AbsCallback<Unit>() {
    override fun onBusinessSuccess(model: Model<Unit>) {
        ToastUtils.showShort("成功添加【" + outer.fragment.presenter.detail!!.author.nickname + "】到黑名单")
    }
}
