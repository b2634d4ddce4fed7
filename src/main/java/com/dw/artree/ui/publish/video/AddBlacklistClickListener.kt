/*
 * Adds the author of the video detail currently held by the fragment's presenter to the blacklist
 * through a network call, and on business success shows a short toast with that author's nickname.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

class AddBlacklistClickListener(val fragment: PlayVideoDetailFragmentNew) : View.OnClickListener {
    override fun onClick(view: View) {
        // The detail must already be loaded, because the !! throws when it is null.
        Domains.commonDomain.addBlacklist(fragment.presenter.detail!!.author.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("成功添加【" + fragment.presenter.detail!!.author.nickname + "】到黑名单")
                    }
                })
    }
}
