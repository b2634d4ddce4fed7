/*
 * Opens the ticket detail screen with the bound exhibition's id when the attached view is tapped.
 */
package com.dw.artree.ui.publish

import android.view.View
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

class PublishTopicActivityClickListener(val model: Exhibition, val fragment: PublishTopicFragment): View.OnClickListener {

    override fun onClick(p0: View?) {
        BuyTicketDetailActivity.start(fragment.activity, model.id)
    }
}
