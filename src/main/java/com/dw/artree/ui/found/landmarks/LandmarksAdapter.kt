/*
 * Binds each Landmark into one list row, showing its name, address, picture, a five-star rating,
 * score text, distance from the user and count of running activities. Every row is rebuilt in full
 * on each bind, so each view is given a value in every branch. The user's location comes in
 * through the constructor or setMyLocations, and setMyLocations redraws all rows. selectedItem is
 * written by the hosting fragment's click handler.
 */
package com.dw.artree.ui.found.landmarks

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Landmark

/**
 * desc : 地标列表Adapter
 */
class LandmarksAdapter(val landmarks: List<Landmark> = emptyList(), var myLocation: LatLng? = null) :
    BaseQuickAdapter<Landmark, BaseViewHolder>(R.layout.item_found_landmark, landmarks) {

    /**
     * Null until a row is clicked. The fragment's child-click listener stores the clicked Landmark
     * here before openDetailUI reads it.
     */
    var selectedItem: Landmark? = null

    override fun convert(helper: BaseViewHolder, landmark: Landmark) {
        // Registers the row container as a child-click target, so the fragment's
        // OnItemChildClickListener fires for taps on it.
        helper.addOnClickListener(R.id.container)
        helper.getView<TextView>(R.id.name_tv).text = landmark.name
        helper.getView<TextView>(R.id.address_tv).text = landmark.address
        /*判断是否是首条数据，绘制 divider*/
        if (helper.layoutPosition == 0) {
            // Only the row at layout position 0 hides its divider, so there is no line above the
            // first item.
            helper.getView<View>(R.id.line).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.line).visibility = View.VISIBLE
        }
        val picId = landmark.picId
        GlideUtils.loadImage(mContext, picId, helper.getView(R.id.main_pic_iv))

        // All five stars are reset to empty first because recycled row views keep the stars of the
        // row they showed before.
        setImgStar(helper.getView(R.id.img_star1), R.mipmap.null_star)
        setImgStar(helper.getView(R.id.img_star2), R.mipmap.null_star)
        setImgStar(helper.getView(R.id.img_star3), R.mipmap.null_star)
        setImgStar(helper.getView(R.id.img_star4), R.mipmap.null_star)
        setImgStar(helper.getView(R.id.img_star5), R.mipmap.null_star)

        // The number of filled stars is the integer part of the score, capped at 5. For example,
        // 3.7 falls in [3,4) and fills stars 1 to 3, and any score below 1 leaves every star
        // empty.
        if (landmark.score >= 1 && landmark.score < 2) {
            setImgStar(helper.getView(R.id.img_star1), R.mipmap.fill_star)
        } else if (landmark.score >= 2 && landmark.score < 3) {
            setImgStar(helper.getView(R.id.img_star2), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star1), R.mipmap.fill_star)
        } else if (landmark.score >= 3 && landmark.score < 4) {
            setImgStar(helper.getView(R.id.img_star2), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star1), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star3), R.mipmap.fill_star)
        } else if (landmark.score >= 4 && landmark.score < 5) {
            setImgStar(helper.getView(R.id.img_star2), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star1), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star3), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star4), R.mipmap.fill_star)
        } else if (landmark.score >= 5) {
            setImgStar(helper.getView(R.id.img_star2), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star1), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star3), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star4), R.mipmap.fill_star)
            setImgStar(helper.getView(R.id.img_star5), R.mipmap.fill_star)
        }

        val scoreNumTv = helper.getView<TextView>(R.id.scoreNum_Tv)
        // A zero score prints as "0分" instead of the float form "0.0分". Other scores print in
        // float form, for example 4.5 becomes "4.5分".
        if (landmark.score == 0F) {
            scoreNumTv.text = "0分"
        } else {
            scoreNumTv.text = "" + landmark.score + "分"
        }

        val distancesTv = helper.getView<TextView>(R.id.distance_Tv)
        // Without a known location the distance text is cleared, so a recycled row never shows a
        // stale distance.
        myLocation?.let { myLocation ->
            val p1 = LatLng(myLocation.latitude, myLocation.longitude)
            val p2 = LatLng(landmark.lat, landmark.lng)
            // The distance is in metres, truncated to an Int. For example, 850.6 m shows "850米",
            // and 2345 m becomes 2.345 and shows "2.3千米".
            val distance = DistanceUtil.getDistance(p1, p2).toInt()
            val result = if (distance < 1000) {
                "${distance}米"
            } else {
                String.format("%.1f千米", distance / 1000f)
            }
            distancesTv.text = "距离$result"
        } ?: run {
            distancesTv.text = ""
        }

        helper.getView<TextView>(R.id.tv_landmark_num).text = "${landmark.workingCount}个活动正在进行"
    }


    fun setImgStar(img: ImageView, i: Int) {
        img.setImageResource(i)
    }

    /**
     * Replaces the location and rebinds every row. Passing null blanks all distance texts.
     */
    fun setMyLocations(location: LatLng?) {
        myLocation = location
        notifyDataSetChanged()
    }
}
