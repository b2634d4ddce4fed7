/*
 * Opens the ticket detail screen for the bound search result when its view is tapped.
 */
package com.dw.artree.ui.publish.video

import android.view.View

import com.dw.artree.model.ArticleSearchModel
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

internal class ActivityClickListener (private val model: ArticleSearchModel,
                                      private val fragment: PublishVideoFragmentNew) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The !! throws if the fragment is no longer attached to an activity.
        BuyTicketDetailActivity.start(fragment.activity!!,model.id)
    }
}
