/*
 * Click handler that opens the commodity details screen for the article's goods id; it throws if
 * the fragment has no activity.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.model.ArticleDetail
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity

/**
 * 跳转商品详情页面
 */
class CommodityClickListener(
  private val detail: ArticleDetail,
  private val fragment: NewArticleDetailFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    CommodityDetailsActivity.start(fragment.activity!!, detail.goodsId)
  }
}
