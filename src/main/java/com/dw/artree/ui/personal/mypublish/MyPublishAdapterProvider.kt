/*
 * Function object that creates a new RecommendAdapter on every call.
 */
package com.dw.artree.ui.personal.mypublish

import com.dw.artree.ui.community.recommend.RecommendAdapter

internal object MyPublishAdapterProvider : () -> RecommendAdapter {
    override fun invoke() = RecommendAdapter()
}
