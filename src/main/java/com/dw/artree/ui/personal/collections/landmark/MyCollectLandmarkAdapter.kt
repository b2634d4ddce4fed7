/*
 * Binds each collected landmark (a TopicTarget) into one list row, filling in its name, address,
 * picture, distance from the user, star rating and count of ongoing activities. Only the first row
 * can show the total-count header, and only the first row hides its divider line. setLocation
 * stores the user's position and redraws every row so distances appear. setTotalNum only stores
 * the count, so the header changes on the next bind. Every star is reset before filling because
 * rows are reused.
 */
package com.dw.artree.ui.personal.collections.landmark

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.TopicTarget

class MyCollectLandmarkAdapter(val landmarks: List<TopicTarget> = emptyList()) : BaseQuickAdapter<TopicTarget, BaseViewHolder>(R.layout.item_my_collect_landmark_layout, landmarks) {

    /**
     * Shown in the first row's header only when above zero.
     */
    var total = 0

    /**
     * While null, convert leaves the distance text untouched.
     */
    var myLocation: LatLng? = null

    var selectedItem : TopicTarget? = null
    /**
     * Does not notify the adapter, so the header reflects the new count only when row 0 is next
     * bound.
     */
    fun setTotalNum(totalNum: Int) {
        this.total = totalNum
    }

    fun setLocation(location: LatLng) {
        this.myLocation = location
        // Rebinds all rows so each one computes its distance against the new position.
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: TopicTarget) {
        // Routes taps on the row container to the adapter's child-click listener rather than the
        // plain item-click listener.
        holder.addOnClickListener(R.id.container)
        // The header appears only on the first row and needs a positive total, e.g. total 7 gives
        // "共收藏7个地标".
        if (holder.layoutPosition == 0 && total > 0) {
            holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}个地标"
            holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }
        if (holder.layoutPosition == 0) {
            holder.getView<View>(R.id.line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.line).visibility = View.VISIBLE
        }
        val landmark = item.target
        // With a null target, the row keeps whatever text and images it showed before.
        if (landmark != null) {
            holder.getView<TextView>(R.id.name_tv).text = landmark.name
            holder.getView<TextView>(R.id.address_tv).text = landmark.address

            GlideUtils.loadImage(mContext, landmark.picId, holder.getView(R.id.main_pic_iv))

            //计算距离
            if (myLocation != null) {
                // Measures the distance in metres and truncates it to an Int, so 999.9 becomes
                // 999.
                val distance: Int = DistanceUtil.getDistance(LatLng(myLocation!!.latitude,myLocation!!.longitude),LatLng(landmark.lat, landmark.lng)).toInt()
                // Under 1000 the value shows in metres, e.g. 850 gives "850米". From 1000 up it
                // shows kilometres with one decimal, e.g. 12345 gives "12.3公里".
                val distanceStr = if (distance < 1000) {
                    "${distance}米"
                } else {
                    String.format("%.1f公里", distance / 1000.0f)
                }
                holder.getView<TextView>(R.id.tv_distance).text = "距离" + distanceStr
            }

            // All five stars are cleared first so a reused row never keeps filled stars from an
            // earlier landmark.
            setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.null_star)
            setImgStar(holder.getView<ImageView>(R.id.img_star2), R.mipmap.null_star)
            setImgStar(holder.getView<ImageView>(R.id.img_star3), R.mipmap.null_star)
            setImgStar(holder.getView<ImageView>(R.id.img_star4), R.mipmap.null_star)
            setImgStar(holder.getView<ImageView>(R.id.img_star5), R.mipmap.null_star)
            // Fills as many stars as the whole part of the score, e.g. 3.7 fills three and 0.5
            // fills none, and 5 or more fills all five. A null score throws.
            if (landmark.score!! >= 1 && landmark.score!! < 2) {
                setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.fill_star)
            } else if (landmark.score!! >= 2 && landmark.score!! < 3) {
                setImgStar(holder.getView<ImageView>(R.id.img_star2), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.fill_star)
            } else if (landmark.score!! >= 3 && landmark.score!! < 4) {
                setImgStar(holder.getView<ImageView>(R.id.img_star2), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star3), R.mipmap.fill_star)
            } else if (landmark.score!! >= 4 && landmark.score!! < 5) {
                setImgStar(holder.getView<ImageView>(R.id.img_star2), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star3), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star4), R.mipmap.fill_star)
            } else if (landmark.score!! >= 5){
                setImgStar(holder.getView<ImageView>(R.id.img_star2), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star1), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star3), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star4), R.mipmap.fill_star)
                setImgStar(holder.getView<ImageView>(R.id.img_star5), R.mipmap.fill_star)
            }
            holder.getView<TextView>(R.id.tv_landmark_num).text = "${landmark.exhibitionCount}个活动正在进行"
        }
    }

    fun setImgStar(img: ImageView, i: Int) {
        img.setImageResource(i)
    }
}
