/*
 * Answers the gift dialog: confirming opens the share screen of the callback's activity, and
 * cancelling does nothing.
 */
package com.dw.artree.order

import com.dw.artree.logicinter.GiftCallBackListener

class GeneralPicsGiftListener(private val callback: GeneralPicsCallback): GiftCallBackListener {
    override fun sure() {
        callback.act.openShareUI()
    }

    override fun cancel() {
    }
}
