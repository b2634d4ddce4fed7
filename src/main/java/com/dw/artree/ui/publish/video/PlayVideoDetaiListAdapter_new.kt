/*
 * Binds a mixed list in which type-2 rows play a local video in an IjkVideoView and type-5 rows
 * show a recommended post with its cover, author, caption and counters. convert picks the branch
 * from the holder's item view type. The type-5 branch stores the item in homeRecommend and
 * registers child view ids, so taps reach the adapter's item-child click listener. It then hands
 * the author badge, follow, collect and like visuals to the helper methods below. Those helpers
 * only read the item and set visibility or images, so they can be called again on their own to
 * refresh one row after its item changes.
 */
package com.dw.artree.ui.publish.video

import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.VideoLocal
import com.dw.utils.tinker.util.ArtreeApplicationContext
import de.hdodenhof.circleimageview.CircleImageView

class PlayVideoDetaiListAdapter_new(
        data: List<MultiItemEntity> = emptyList()) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Overwritten on every type-5 bind, so it holds whichever post was bound last, not the one
     * under a given row.
     */
    var homeRecommend:HomeRecommend?=null

    init {
        // The item's getItemType must return 5 or 2 to get one of these layouts; any other type
        // falls into the empty else branch of convert.
        addItemType(5, R.layout.item_video_list_details)
        addItemType(2, R.layout.item_loacl_video)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper!!.itemViewType) {
            2 -> {
                // Type 2 is assumed to be a VideoLocal; another entity with that type throws
                // ClassCastException here.
                val video=item as VideoLocal
                val mVideoView = helper.getView<IjkVideoView>(R.id.ijk_video_view)
                mVideoView.setUrl(video.videoPath)
                // Registers the view with the player's view manager before start, so playback is
                // set up on every bind of a local-video row.
                mVideoView.addToVideoViewManager()
                mVideoView.setLooping(true)
                mVideoView.start()

            }
            5 -> {
                homeRecommend=item as HomeRecommend
                if (homeRecommend!=null){
                    // Only ids that exist in item_video_list_details can be registered; the
                    // hosting screen tells the taps apart by these view ids.
                    helper.addOnClickListener(R.id.ll_item_a)
                    helper.addOnClickListener(R.id.ll_item_b)
                    helper.addOnClickListener(R.id.ll_item_c)
                    helper.addOnClickListener(R.id.ll_item_d)
                    helper.addOnClickListener(R.id.tv_follow)
                    helper.addOnClickListener(R.id.rl_avatar)
                    helper.addOnClickListener(R.id.tv_user_name)


                    val mVideoView = helper.getView<ImageView>(R.id.iv_thumb)

                    val civ_avatar=helper.getView<CircleImageView>(R.id.mHeadView)

                    val tv_user_name= helper.getView<TextView>(R.id.tv_user_name)
                    val tv_follow=helper.getView<TextView>(R.id.tv_follow)
                    val tv_video_content=helper.getView<TextView>(R.id.tv_video_content)
                    val tv_open_close=helper.getView<TextView>(R.id.tv_open_close)
                    val ll_item_a=helper.getView<LinearLayout>(R.id.ll_item_a)
                    val ll_item_b=helper.getView<LinearLayout>(R.id.ll_item_b)
                    val tv_collection_num=helper.getView<TextView>(R.id.tv_collection_num)
                    val iv_collection=helper.getView<ImageView>(R.id.iv_collection)
                    val ll_item_c=helper.getView<LinearLayout>(R.id.ll_item_c)
                    val tv_comment_num=helper.getView<TextView>(R.id.tv_comment_num)
                    val iv_item_d=helper.getView<ImageView>(R.id.iv_item_d)
                    val ll_item_d=helper.getView<LinearLayout>(R.id.ll_item_d)
                    val tv_like_nums=helper.getView<TextView>(R.id.tv_like_nums)
                    val iv_likes=helper.getView<ImageView>(R.id.iv_likes)
                    val tv_design=helper.getView<TextView>(R.id.tv_design)
                    val iv_vip=helper.getView<ImageView>(R.id.iv_vip)
                    //解析 宽x高 格式的分辨率
                    if (!TextUtils.isEmpty(homeRecommend!!.resolution)){
                        val charray=homeRecommend!!.resolution!!.toCharArray()
                        if (charray.contains('x')){
                            val resolut=homeRecommend!!.resolution!!.split('x')
                            // toInt throws NumberFormatException if either part is not an integer,
                            // and with more than one x only the first two parts are read.
                            val w=resolut[0].toInt()
                            val h=resolut[1].toInt()
                        }else{
                            Log.i("=====","不包含 x "+homeRecommend!!.resolution)
                        }

                    }
                    // The listener is set again on every bind and replaces the one from the row's
                    // previous item, so it always acts on this holder's views.
                    tv_open_close.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(view: View?) {
                            // The expanded or collapsed state lives only in the label text: the 展开
                            // label lifts the line limit, and anything else clamps the caption
                            // back to two lines ending in an ellipsis.
                            if (tv_open_close.text=="展开"){
                                tv_video_content.ellipsize=null
                                tv_video_content.setSingleLine(false)
                                tv_open_close.setText("收起")
                            }else{
                                tv_video_content.setLines(2)
                                tv_video_content.ellipsize=TextUtils.TruncateAt.END
                                tv_open_close.setText("展开")
                            }
                        }
                    })
                    tv_user_name.setText(homeRecommend!!.author.nickname)
                    // content!! below cannot fail once this check passes, since it rules out both
                    // null and an empty string.
                    if (!homeRecommend!!.content.isNullOrEmpty()){
                        tv_video_content.setVisibility(View.VISIBLE)
                        tv_open_close.setVisibility(View.VISIBLE)
                        tv_video_content.setLines(2)
                        tv_video_content.ellipsize=TextUtils.TruncateAt.END
                        tv_open_close.setText("展开")
                        // getClickableHtml gets the post's tag, content and plateId, and
                        // LinkMovementMethod is needed so clickable spans in the result respond to
                        // taps.
                        tv_video_content.setText(CommonUtils.getClickableHtml(tv_video_content.context, homeRecommend!!.tag, homeRecommend!!.content!!, homeRecommend!!.plateId))
                        tv_video_content.setMovementMethod(LinkMovementMethod.getInstance())

                    }else{
                        // Without content, both the caption and its expand toggle are removed from
                        // the layout.
                        tv_video_content.setVisibility(View.GONE)
                        tv_open_close.setVisibility(View.GONE)
                    }

                    // Counts are shown as plain integers, for example 1200 stays "1200", with no
                    // abbreviation.
                    tv_collection_num.setText(homeRecommend!!.collectCount.toString())
                    tv_comment_num.setText(homeRecommend!!.commentCount.toString())
                    tv_like_nums.setText(homeRecommend!!.likeCount.toString())
                    setLevelAndTitle(homeRecommend!!,iv_vip,tv_design)
                    followUI(homeRecommend!!,tv_follow)
                    collectionUI(homeRecommend!!,iv_collection)
                    likeUI(homeRecommend!!,iv_likes)
                    // Glide is given the application context rather than the row's context.
                    GlideUtils.loadImage(ArtreeApplicationContext.context, homeRecommend!!.coverId,mVideoView)
                    GlideUtils.loadImage(ArtreeApplicationContext.context, homeRecommend!!.author.avatarId,civ_avatar)
                }

            }else ->{}
        }
    }

    /**
     * Membership level 0 or below hides the VIP icon and above 0 shows it, while a null author or
     * membership leaves the icon as the previous bind left it.
     */
    fun setLevelAndTitle(item: HomeRecommend, iv_vip: ImageView, tv_design: TextView) {
        //设置v
        if (item.author != null) {
            if (item.author.membershipLevel != null) {
                if (item.author.membershipLevel.level > 0) {
                    iv_vip.setVisibility(View.VISIBLE)
                } else {
                    iv_vip.setVisibility(View.GONE)
                }
            }
        }

        //设置阶段标签
        if (item.author.title != null) {
            if (item.author.title.level != null) {
                // Only the four known level names set a background; an unknown name keeps whatever
                // background the recycled view already has.
                when (item.author.title.level.name) {
                    "PRIMARY" -> {
                        tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                    }
                    "INTERMEDIATE" -> {
                        tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                    }
                    "SENIOR" -> {
                        tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                    }
                    "RARE" -> {
                        tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }
                    else -> {
                    }
                }
            }
            // A null title name hides the label, so an author with a level but no title name shows
            // no badge.
            if (item.author.title.name != null) {
                tv_design.setText(item.author.title.name.label)
                tv_design.setVisibility(View.VISIBLE)
            } else {
                tv_design.setVisibility(View.GONE)
            }
        }
    }
    /**设置关注状态*/
    fun followUI(item: HomeRecommend, tv_follow: TextView) {
        //关注显示状态
        if (Prefs.userId == item.author.id) {
            // The follow button is never shown on the current user's own post.
            tv_follow.setVisibility(View.GONE)
        } else {
            // Otherwise it shows only while the author is not yet followed, so it disappears once
            // isFollow turns true and the row is bound again.
            if (!item.author.isFollow) {
                tv_follow.setVisibility(View.VISIBLE)
            } else {
                tv_follow.setVisibility(View.GONE)
            }
        }
    }
    /**设置收藏状态*/
    fun  collectionUI(item: HomeRecommend, iv_collection: ImageView) {
        // Two fixed icons mark the collected state; the collect count is set separately in
        // convert.
        if (item.isCollect) {
            iv_collection.setImageResource(R.mipmap.icon_collect_white_ok)
        } else {
            iv_collection.setImageResource(R.mipmap.icon_collect_white)
        }
    }
    /**设置点赞状态*/
    fun  likeUI(item: HomeRecommend, iv_likes: ImageView) {
        // Same pattern as collectionUI, choosing the filled icon when the post is liked.
        if (item.isLike) {
            iv_likes.setImageResource(R.mipmap.icon_like_white_ok)
        } else {
            iv_likes.setImageResource(R.mipmap.icon_like_white)
        }
    }
}
