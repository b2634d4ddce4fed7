/*
 * Sends the share-task request through Domains.memberDoMain and ignores the reply, since the
 * success callback is empty.
 */
package com.dw.artree.common

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model

object CommonInterface {

    fun shareTask(){
        Domains.memberDoMain.loadShareTask().enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {}
        })
    }

}
