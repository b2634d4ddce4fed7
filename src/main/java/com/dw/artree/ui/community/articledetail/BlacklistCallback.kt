/*
 * Confirms a successful blacklist request with a toast naming the author.
 */
package com.dw.artree.ui.community.articledetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

internal class BlacklistCallback(private val fragment: ArticleDetailFragment)
    : AbsCallback<Unit>() {
    /**
     * No failure override, so errors are left entirely to AbsCallback.
     */
    override fun onBusinessSuccess(model: Model<Unit>) {
        ToastUtils.showShort("成功添加【" + fragment.presenter.detail.author.nickname + "】到黑名单")
    }
}
