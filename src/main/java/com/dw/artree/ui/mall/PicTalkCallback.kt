/*
 * When the latest pic talk request succeeds, opens its detail screen by id; null data throws
 * through the !! assertion.
 */
package com.dw.artree.ui.mall

import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.PicTalk
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity

class PicTalkCallback(private val delegate: MallBannerDelegate):AbsCallback<PicTalk>(){
    override fun onBusinessSuccess(model: Model<PicTalk>) {
        PicTalkDetailActivity.start(delegate.fragment.context,model.data!!.id)
    }

}
