/*
 * Shows a swipeable carousel of CarouseItem images and opens a different screen when an image is
 * tapped. The QMUIPagerAdapter callbacks work in order: hydrate builds a CarouselItemView for a
 * position, populate loads that position's picture and adds the view to the pager, and destroy
 * removes it again. Each CarouselItemView keeps its own item and sends a tap to the target screen
 * chosen by the item's type name.
 */
package com.dw.artree.ui.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.PicTalk
import com.dw.artree.model.Version
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.picktalk.PicTalkDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.widget.QMUIPagerAdapter

/**
 * 轮巡图的主页adapter. 但 view 是用自家的 CarouselItemView, 继承 Framelayout
 */

class CarouselPagerAdapter(val mContext: Activity,
                           val items: List<CarouseItem>) : QMUIPagerAdapter() {

    /**
     * The page count always equals the list size, so every position the pager asks for indexes
     * items directly.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun hydrate(container: ViewGroup, position: Int): Any {
        // Builds a new view for each page and gives it that position's item; the image is loaded
        // later, in populate.
        return CarouselItemView(mContext, position, items[position])
    }

    override fun destroy(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view that hydrate returned, so the cast holds and removing it detaches
        // the page from the pager.
        container.removeView(`object` as View)
    }

    override fun populate(container: ViewGroup, item: Any, position: Int) {
        val view = item as CarouselItemView
        // Loads the picture each time the view is attached, using the picId at the current
        // position.
        view.setImageId(items[position].picId)
        container.addView(view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because hydrate returns the page view itself as the key
        // object.
        return view === `object`
    }

    /**
     * Full-size image page whose tap action depends on the CarouseItem it was built with.
     */
    class CarouselItemView(context: Activity, position: Int, item: CarouseItem) : FrameLayout(context) {

        private val mImageView: ImageView
        private var itemData: CarouseItem? = null

        init {
            this.mImageView = ImageView(context)
            mImageView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // CENTER_CROP fills the whole page and crops any overflow instead of leaving bars.
            mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            itemData = item
            // Writes the page index into the shared CarouseItem itself, so the caller's list
            // object is changed.
            item.position = position
            // Chooses the action by comparing type.name strings; a type that matches no branch
            // does nothing. For ARTICLE, ARTWORK, EXHIBITION and TOPIC, target is parsed with
            // toLong(), so it must be a numeric string. EXHIBITION also casts the Activity to
            // BaseFragmentActivity.
            mImageView.setOnClickListener(View.OnClickListener {
                if (itemData != null) {

                    // PICTALK ignores target: it fetches the latest detail asynchronously and
                    // opens the id that the server returns.
                    if (itemData!!.type.name == "PICTALK") {
                        //速写
                        Domains.picTalkDomain.loadLatestDetail()
                                .enqueue(object : AbsCallback<PicTalk>() {
                                    override fun onBusinessSuccess(model: Model<PicTalk>) {
                                        PicTalkDetailActivity.start(context, model.data!!.id)
                                    }
                                })
                    } else if (itemData!!.type.name == "COMPANION") {
                        //陪展
                        BookingExhibitionListActivity.startBookingExhibitionListActivity(context)
                    } else if (itemData!!.type.name == "URL") {
                        //URL
                        Domains.commonDomain.loadVersion()
                                .enqueue(object : AbsCallback<Version>() {
                                    override fun onBusinessSuccess(model: Model<Version>) {
                                        // The web page opens only after loadVersion reports
                                        // business success, with target as the address and the
                                        // stored access token.
                                        WebPageActivity.start(context, itemData!!.target, Prefs.accessToken!!)
                                    }
                                })
                    } else if (itemData!!.type.name == "ARTICLE") {
                        //文章
                        ArticleDetailActivity.start(context, itemData!!.target.toLong())
                    } else if (itemData!!.type.name == "ARTWORK") {
                        //画作
                        ArtworkReviewDetailActivity.start(context, itemData!!.target.toLong())
                    } else if (itemData!!.type.name == "EXHIBITION") {
                        //展览
                        BuyTicketDetailActivity.start(context as BaseFragmentActivity, itemData!!.target.toLong())
                    } else if (itemData!!.type.name == "TOPIC") {
                        //->进入话题详情
                        TopicDetailActivity.start(
                            context,
                            itemData!!.target.toLong(),
                            null
                        )
                    }
                }
            })
            // The image view is the only child, so it receives every tap on the page.
            addView(mImageView)
        }

        fun setImageId(imageId: String) {
            // The image is chosen by id through GlideUtils, not loaded from a drawable resource.
            GlideUtils.loadImage(context, imageId, mImageView)

        }
    }

}
