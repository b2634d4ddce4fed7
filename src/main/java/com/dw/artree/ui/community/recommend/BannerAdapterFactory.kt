/*
 * Callable object that builds a new RecommendBannerAdapter on every call.
 */
package com.dw.artree.ui.community.recommend

internal object BannerAdapterFactory : () -> RecommendBannerAdapter {
    override fun invoke(): RecommendBannerAdapter {
        return RecommendBannerAdapter()
    }
}
