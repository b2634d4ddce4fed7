/*
 * After the version request succeeds, opens the banner's target in the web page screen with the
 * saved access token, which the !! requires to be non-null.
 */
package com.dw.artree.ui.mall

import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.MallBanner
import com.dw.artree.model.Version
import com.dw.artree.ui.webview.WebPageActivity

class VersionCallback(private val delegate: MallBannerDelegate, private val bannerItem: MallBanner) : AbsCallback<Version>() {

    override fun onBusinessSuccess(model: Model<Version>) {
        WebPageActivity.start(
            delegate.fragment.context,
          bannerItem.target,
          Prefs.accessToken!!
        )
    }
}
