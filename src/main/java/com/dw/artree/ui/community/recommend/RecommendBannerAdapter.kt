/*
 * Feeds the recommend page's carousel items into two banner adapters. One is a plain list adapter
 * that loads each item's image and registers a child click on the item layout. The other is a
 * looping banner that sizes each image from the screen width, resizes the fragment's banner to
 * match, and routes a tap by the item's type. Most types open a detail screen for the item's
 * target id. One type opens a list screen, and two types first make a network request and continue
 * in the callback.
 */
package com.dw.artree.ui.community.recommend

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.CarouseItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.lookPicUrl
import com.dw.artree.model.PicTalk
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.wenjian.loopbanner.LoopAdapter

/**
 * The list adapter only binds views. Handling of the item_layout click is left to whoever listens
 * for child clicks on this adapter.
 */
class RecommendBannerAdapter(item: List<CarouseItem> = emptyList()) : BaseQuickAdapter<CarouseItem, BaseViewHolder>(R.layout.item_recommend_banner, item){
    override fun convert(helper: BaseViewHolder, item: CarouseItem) {
        helper.addOnClickListener(R.id.item_layout)
        val imageView = helper.getView<CustomRoundAngleImageView>(R.id.pic)
        val textView = helper.getView<TextView>(R.id.title)
        // The title is set below but stays hidden, because the view is GONE.
        textView.visibility = View.GONE
        val url = item.picId
        GlideUtils.loadImage(mContext,url,imageView)
        textView.text = item.title
    }

}

/**
 * The looping banner holds its fragment to read its context and to resize its loopBanner on every
 * bind.
 */
class RecommendLoopBannerAdapter(val fragment: RecommendFragment, layoutRes: Int) : LoopAdapter<CarouseItem>(layoutRes) {
    override fun onBindView(holder: ViewHolder, data: CarouseItem, position: Int) {
        val itemImage = holder.getView<ImageView>(R.id.itemImage)
        // The image is the screen width less 44dp in total side space.
        val width: Int = QMUIDisplayHelper.getScreenWidth(fragment.context) - QMUIDisplayHelper.dpToPx(44)
        // The height keeps a 315:140 ratio, multiplying before dividing so integer math holds
        // precision. A width of 1000px gives 140*1000/315 = 444px.
        val height: Int = 140 * width / 315
        val param = FrameLayout.LayoutParams(width, height)
        itemImage.layoutParams = param
        // The banner container takes the full screen width and the image height, so it fits the
        // image.
        fragment.loopBanner.layoutParams = LinearLayout.LayoutParams(QMUIDisplayHelper.getScreenWidth(fragment.context), height)
        Glide.with(holder.context).load(lookPicUrl(data.picId))
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(20)))
                .into(itemImage)
        itemImage.setOnClickListener {
            if (data != null)
                // Dispatch uses the type's enum name. Names not listed here make the tap do
                // nothing.
                when(data.type.name) {
                    "ARTWORK" -> {
                        // A null target makes this tap do nothing. The same check guards each
                        // id-based branch.
                        if(data.target!=null) ArtworkReviewDetailActivity.start(
                            fragment.context,
                            data.target!!.toLong()
                        )
                    }
                    "ARTICLE" -> {
                        if(data.target!=null) ArticleDetailActivity.start(
                            fragment.context,
                            data.target!!.toLong()
                        )
                    }
                    "TOPIC" -> {
                        if(data.target!=null) TopicDetailActivity.start(
                            fragment.context,
                            data.target!!.toLong(),
                            null
                        )
                    }
                    "EXHIBITION" -> {
                        // This branch needs the fragment's context to be a BaseFragmentActivity.
                        // Any other host throws ClassCastException on the tap.
                        if(data.target!=null) BuyTicketDetailActivity.start(
                            fragment.context as BaseFragmentActivity,
                            data.target!!.toLong()
                        )
                    }
                    "GOODS" -> {
                        if(data.target!=null) CommodityDetailsActivity.start(
                            fragment.context,
                            data.target!!.toLong()
                        )
                    }
                    "COMPANION" -> {
                        // The list screen opens without using the item's target.
                        BookingExhibitionListActivity.startBookingExhibitionListActivity(fragment.context)
                    }
                    "URL" -> {
                        // The request result and the tapped item go to RecommendBannerCallback,
                        // which carries on after the call completes.
                        Domains.commonDomain.loadVersion().enqueue(RecommendBannerCallback(data, fragment))
                    }
                    "PICTALK" -> {
                        // The item's target is ignored. The latest pic talk is fetched and its
                        // detail opened on success.
                        Domains.picTalkDomain.loadLatestDetail().enqueue(object: AbsCallback<PicTalk>(){
                            override fun onBusinessSuccess(model: Model<PicTalk>) {
                                // A success with null data throws at the !!.
                                PicTalkDetailActivity.start(fragment.context,model.data!!.id)
                            }

                        })
                    }
                }

        }
    }
}
