/*
 * Click handler that opens the ticket detail screen for the search result's id; it throws if the
 * fragment has no activity.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.model.ArticleSearchModel
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

class BuyTicketClickListener(
  private val model: ArticleSearchModel,
  private val fragment: NewArticleDetailFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    BuyTicketDetailActivity.start(fragment.activity!!, model.id)
  }
}
