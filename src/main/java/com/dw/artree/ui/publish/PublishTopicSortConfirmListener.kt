/*
 * On confirm, clears the chosen tag if its name no longer appears in the text. The check is
 * case-sensitive, so tag art with text "Art" is cleared. Then it calls prePublish.
 */
package com.dw.artree.ui.publish

import android.view.View

class PublishTopicSortConfirmListener(val builder: PublishTopicFragment.SelectSortDialogBuilder): View.OnClickListener {

    override fun onClick(p0: View?) {
        val s = builder.fragment.contextET.text.toString()
        if(builder.fragment.tag != null) {
            if(s.indexOf(builder.fragment.tag!!.name, 0, false) < 0) {
                builder.fragment.tag = null
            }
        }
        builder.fragment.prePublish()
    }
}
