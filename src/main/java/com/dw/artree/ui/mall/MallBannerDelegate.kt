/*
 * Turns a tap on a mall banner into navigation, choosing the screen from the name of the banner's
 * type. PICTALK and URL first make a network request and finish in PicTalkCallback or
 * VersionCallback, which reach the context through the fragment property. The other types open a
 * screen at once, with the detail screens getting target converted to a Long. Types not listed do
 * nothing.
 */
package com.dw.artree.ui.mall

import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.dw.artree.Domains
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.model.MallBanner
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity

/**
 * Holds the fragment so the context is read at tap time and the callbacks can use it after their
 * requests finish.
 */
class MallBannerDelegate(val fragment: MallFragment) : BGABanner.Delegate<ImageView, MallBanner> {

    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, bannerItem: MallBanner?, position: Int) {
        bannerItem?.apply {
            when (type.name) {
                "PICTALK" -> {
                    Domains.picTalkDomain.loadLatestDetail().enqueue(PicTalkCallback(this@MallBannerDelegate))
                }
                "COMPANION" -> {
                    val context = fragment.context
                    BookingExhibitionListActivity.startBookingExhibitionListActivity(context)
                }
                "URL" -> {
                    // The version request only gates the page: on success, VersionCallback opens
                    // target as a web page without reading the response.
                    Domains.commonDomain.loadVersion()
                            .enqueue(VersionCallback(this@MallBannerDelegate, bannerItem))
                }
                "ARTICLE" -> {
                    val context = fragment.context
                    ArticleDetailActivity.start(context, target.toLong())
                }
                "ARTWORK" -> {
                    val context = fragment.context
                    ArtworkReviewDetailActivity.start(context, bannerItem.target.toLong())
                }
                "EXHIBITION" -> {
                    val context = fragment.context
                    // EXHIBITION casts the context to BaseFragmentActivity, so the fragment must
                    // be hosted in one.
                    BuyTicketDetailActivity.start(context as BaseFragmentActivity, bannerItem.target.toLong())
                }
                "TOPIC" -> {
                    val context = fragment.context
                    TopicDetailActivity.start(context, bannerItem.target.toLong(), null)
                }
                "GOODS" -> {
                    val context = fragment.context
                    CommodityDetailsActivity.start(context, bannerItem.target.toLong())
                }
            }
        }
    }
}
