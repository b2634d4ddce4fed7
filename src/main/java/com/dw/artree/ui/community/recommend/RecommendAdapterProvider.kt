/*
 * Supplies a new RecommendAdapter on each invocation, as a zero-argument function.
 */
package com.dw.artree.ui.community.recommend

internal object RecommendAdapterProvider : Function0<RecommendAdapter> {
    override fun invoke(): RecommendAdapter {
        return RecommendAdapter()
    }
}
