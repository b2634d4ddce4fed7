/*
 * Callable object that returns a new RecommendClassifyAdapter each time it is invoked.
 */
package com.dw.artree.ui.community.recommend

internal object ClassifyAdapterFactory : () -> RecommendClassifyAdapter {
    override fun invoke(): RecommendClassifyAdapter {
        return RecommendClassifyAdapter()
    }
}
