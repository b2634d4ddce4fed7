/*
 * Handles the picture lookup result for an order: when the response has a non-empty pic id, it
 * opens the gift dialog, whose confirm starts sharing.
 */
package com.dw.artree.order

import com.dw.artree.DialogUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.FindPicBean

class GeneralPicsCallback(val act: OrderDetailAct) : AbsCallback<FindPicBean>() {
    override fun onBusinessSuccess(model: Model<FindPicBean>) {
        val data = model.data ?: return
        if (data.picId.isNullOrEmpty()) return
        DialogUtils.showGiftDialog(act, data.picId, GeneralPicsGiftListener(this))
    }
}
