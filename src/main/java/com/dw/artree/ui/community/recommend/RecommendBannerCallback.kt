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
class RecommendBannerCallback(carouseItem: CarouseItem, private val fragment: RecommendFragment) : AbsCallback<Version>() {
    private val carouselItem = carouseItem

    override fun onBusinessSuccess(model: Model<Version>) {
        // A null target or a detached fragment opens nothing; with no access token stored the
        // page opens without one.
        carouselItem.target?.let { WebPageActivity.start(fragment.context, it, Prefs.accessToken) }
    }
}
