/*
 * Function object that builds a new WaterfallRecommendAdapter each time it is invoked.
 */
package com.dw.artree.ui.personal.mypublish

import com.dw.artree.ui.community.recommend.WaterfallRecommendAdapter

internal object WaterfallAdapterProvider : () -> WaterfallRecommendAdapter {
    override fun invoke() = WaterfallRecommendAdapter()
}
