/*
 * Sends taps on the item_layout view of recommendation carousel items to the screen that matches
 * the item's type name. For most types the target is turned into a Long id for a detail screen,
 * while URL passes the target unchanged to a web page with the access token. PICTALK first
 * requests the latest pic-talk and opens its detail only after that call reports business success.
 * COMPANION opens the booking exhibition list without using the target, and type names with no
 * branch do nothing.
 */
package com.dw.artree.ui.community.recommend

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.cusview.CustomRecyclerView
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.PicTalk
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.ui.webview.WebPageActivity

internal class RecommendItemClickListener(private val recyclerView: CustomRecyclerView) : BaseQuickAdapter.OnItemChildClickListener {


    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        // The adapter must be non-null and the item at position must be a CarouseItem, or the cast
        // throws.
        val carouseItem = adapter?.data?.get(position) as CarouseItem

        if (view.id == R.id.item_layout) {

            // Matches on the type's name as a string, so each label must equal it exactly; for
            // example, type ARTICLE with target 42 opens article 42.
            when (carouseItem.type.name) {
                "EXHIBITION" -> {
                    // 展览详情
                    ExhibitionDetailActivity.start(recyclerView!!.context as BaseFragmentActivity, carouseItem.target.toLong())
                }
                "ARTICLE" -> {
                    // 文章详情
                    ArticleDetailActivity.start(recyclerView!!.context, carouseItem.target.toLong())
                }
                "ARTWORK" -> {
                    // 作品详情
                    ArtworkReviewDetailActivity.start(recyclerView!!.context, carouseItem.target.toLong())
                }
                "URL" -> {
                    // 跳web
                    WebPageActivity.start(recyclerView!!.context, carouseItem.target, Prefs.accessToken)
                }
                "GOODS" -> {
                    // 商品详情
                    CommodityDetailsActivity.start(recyclerView!!.context, carouseItem.target.toLong())
                }
                "TOPIC" -> {
                    // 话题详情
                    TopicDetailActivity.start(recyclerView!!.context, carouseItem.target.toLong(), null)
                }
                "PICTALK" -> {
                    // 说图详情：加载最新一期说图后跳转到详情页。
                    Domains.picTalkDomain.loadLatestDetail().enqueue(object : AbsCallback<PicTalk>() {
                        // This runs after the request completes, and model.data must be non-null
                        // here or it throws.
                        override fun onBusinessSuccess(model: Model<PicTalk>) {
                            // 跳说图详情
                            PicTalkDetailActivity.start(recyclerView!!.context, model.data!!.id)
                        }
                    })
                }
                "COMPANION" -> {
                    // companion展览列表

                    BookingExhibitionListActivity.startBookingExhibitionListActivity(recyclerView!!.context)
                }
            }
        }
    }
}
