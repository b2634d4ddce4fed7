/*
 * Lets the edit presenter read the target id, text and kind from the view, and lets it report back
 * success or failure.
 */
package com.dw.artree.ui.publish

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface TopicEditContract {
    interface View : BaseView<Presenter>{
        var id :Long?
        var content : String?
        var detype : String?

        fun editPublishSuccess()
        fun editPublishFail()
    }
    interface Presenter : BasePresenter {
        fun editPublish()
    }


}
