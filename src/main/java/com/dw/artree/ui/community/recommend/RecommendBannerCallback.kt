package com.dw.artree.ui.community.recommend

import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Version
import com.dw.artree.ui.webview.WebPageActivity

/**
 * Opens the carousel item's target page once the request succeeds.
 */
class RecommendBannerCallback(carouseItem: CarouseItem, outer: RecommendBannerOnBindView) : AbsCallback<Version>() {
    private val outer = outer
    private val carouselItem = carouseItem

    override fun onBusinessSuccess(model: Model<Version>) {
        // A null target opens nothing; otherwise the access token must be non-null, and the
        // context comes from three nested outer links.
        carouselItem.target?.let { WebPageActivity.start(outer.outer.outer.context, carouselItem.target!!, Prefs.accessToken!!) }
    }
}
