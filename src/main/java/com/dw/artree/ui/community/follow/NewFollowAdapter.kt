/*
 * Binds the rows of a community feed list to six layouts, choosing the layout from each item's
 * itemType: articles, topics, exhibition reviews, artwork reviews, a recommended-users strip and
 * videos. convert runs once for each bound row and fills the holder from a Follow, or from a
 * RecommendArtists for type 5. It registers child click ids so that the host's item-child listener
 * receives the taps. Picture sizing goes through setImageLayoutParams and picture loading through
 * glideImageView, while setTitleOrLevel sets the membership badge and title for every Follow type.
 * hasFollows, total and name are read at bind time, so a change to them shows only on rows bound
 * afterwards; selectedItem is written just before a picture-grid tap is forwarded, so the listener
 * can read it.
 */
package com.dw.artree.ui.community.follow

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.DateUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.Model
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.OnGlobalLayoutListenerByEllipSize
import com.dw.artree.drawable
import com.dw.artree.model.Follow
import com.dw.artree.model.RecommendArtists
import com.dw.artree.model.RecommendUsersInfo
import com.dw.artree.ui.common.ReviewsLayout
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 关注页适配器
class NewFollowAdapter @JvmOverloads constructor(data: List<MultiItemEntity> = emptyList())
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    // 选中的Item内容
    var selectedItem: Follow? = null
    /**
     * Count shown in the header of a video row. The header appears only when this is above 0 and
     * the row sits at layout position 0.
     */
    var total: Int = 0
    /**
     * Controls the follow button on types 1 to 3. A value of 1 always hides it, and 0 shows it
     * only when the author is not yet followed. With the default -1 neither branch runs, and the
     * button keeps whatever visibility it already had from the layout or from an earlier bind of
     * the recycled holder.
     */
    var hasFollows = -1
    /**
     * When true, video rows show the iv_hot badge; otherwise the badge is hidden.
     */
    private var isHot: Boolean = false
    /**
     * Appended to the count in the video header. For example, total 12 with name "视频" gives
     * "共收藏12条视频".
     */
    var name = ""

    /**
     * Maps each itemType number to its row layout. convert switches on the same numbers, so a new
     * type needs both an entry here and a branch in convert.
     */
    init {
        addItemType(1, R.layout.item_follow_article)
        addItemType(2, R.layout.item_follow_topic)
        addItemType(3, R.layout.item_follow_exhibition_reviews)
        addItemType(4, R.layout.item_follow_artwork_reviews)
        addItemType(5, R.layout.item_home_recommend_follow)
        addItemType(6, R.layout.item_recommend_video)
    }

    // 是否是关注页
    fun isFollowList(hasFollows: Int){
        // Only stores the flag read by convert. Rows already on screen keep their current button
        // state until they are bound again.
        this.hasFollows = hasFollows
    }

    //将数据绑定到对应布局
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {

        // Items whose itemType is outside 1 to 6 fall through with nothing bound. Each branch
        // casts the item to the model it expects, so an item whose type number does not match its
        // class fails with a ClassCastException.
        when (item.itemType) {
            // 文章
            1 -> {

                val follow = item as Follow

                // The base adapter routes these registered ids to the host's item-child click
                // listener, which has to tell the taps apart by view id.
                holder.addOnClickListener(R.id.image_view)
                        .addOnClickListener(R.id.avatar_view)
                        .addOnClickListener(R.id.container)
                        .addOnClickListener(R.id.like_iv)
                        .addOnClickListener(R.id.like_tv)
                        .addOnClickListener(R.id.share_iv)
                        .addOnClickListener(R.id.follow_tv)

                // The badge views are handed to setTitleOrLevel, which reads from op or from
                // author depending on dtype.
                val vipView = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)

                setTitleOrLevel(vipView, tvDesignation,follow)

                val followTv = holder.getView<TextView>(R.id.follow_tv)
                if(hasFollows == 1){
                    followTv.visibility = View.GONE
                } else if(hasFollows == 0){
                    if(follow.isFollow){
                        followTv.visibility = View.GONE
                    }else{
                        followTv.visibility = View.VISIBLE
                    }
                }

                val abstractContent = follow.abstractContent

                val tvContent = holder.getView<TextView>(R.id.tv_content)
                // A null or empty abstract hides the text view so no blank gap is left. Setting
                // GONE here also undoes a VISIBLE state left behind by a recycled holder.
                if(abstractContent == null || abstractContent.isEmpty()){
                    tvContent.visibility = View.GONE
                }else{
                    tvContent.visibility = View.VISIBLE
                    tvContent.text = abstractContent
                }


                // 点赞按钮图标
                holder.getView<ImageView>(R.id.like_iv)
                        .setImageDrawable(
                                drawable(
                                        if (follow.isLike)
                                            R.mipmap.ic_item_like_s
                                        else
                                            R.mipmap.ic_item_like
                                )
                        )
                // 昵称
                val nicknameTv = holder.getView<TextView>(R.id.nickname_tv)
                nicknameTv.text = follow.author.nickname

                // 创建日期
                val timeTv = holder.getView<TextView>(R.id.tv_time)
                timeTv.text = follow.momentCreatedDate

                // 标题
                holder.getView<TextView>(R.id.title_tv).text = follow.title

                // 阅读数量
                holder.getView<TextView>(R.id.tv_read_num).text = follow.viewCount.toString()

                // 点赞数量
                holder.getView<TextView>(R.id.like_tv).text = follow.likeCount.toString()

                // 评论数量
                holder.getView<TextView>(R.id.comment_tv).text = follow.commentCount.toString()

                //头像
                holder.getView<ImageView>(R.id.avatar_view)?.run {
                    // Glide loads asynchronously into the view. GlideUtils receives the author's
                    // avatar id exactly as stored.
                    GlideUtils.loadImage(mContext, follow.author.avatarId, this)
                }

                // 封面图片
                holder.getView<ImageView>(R.id.image_view)?.run {
                    GlideUtils.loadImage(mContext, follow.coverId, this)
                }


                //展示评论
                holder.getView<ViewGroup>(R.id.reviews_container).run {
                    // Cleared first because holders are reused. Without removeAllViews, each bind
                    // would stack another ReviewsLayout under the previous one.
                    removeAllViews()
                    addView(ReviewsLayout(mContext, follow.comments, follow.commentCount))
                }
            }
            // 话题
            2 -> {
                // Topic rows get the same follow-button and badge handling as articles, plus rich
                // content text and either a picture grid or one sized picture.
                val follow = item as Follow

                // Many overlapping ids are registered here. The host listener can receive a tap
                // from the content text, its container or any picture view, and it must map each
                // id itself.
                holder.addOnClickListener(R.id.avatar_view)
                        .addOnClickListener(R.id.nickname_tv)
                        .addOnClickListener(R.id.main_pic_rl)
                        .addOnClickListener(R.id.width_iv)
                        .addOnClickListener(R.id.like_iv)
                        .addOnClickListener(R.id.like_tv)
                        .addOnClickListener(R.id.content_tv)
                        .addOnClickListener(R.id.content_ll)
                        .addOnClickListener(R.id.comment_iv)
                        .addOnClickListener(R.id.comment_tv)
                        .addOnClickListener(R.id.reviews_container)
                        .addOnClickListener(R.id.share_iv)
                        .addOnClickListener(R.id.frame_ll)
                        .addOnClickListener(R.id.width_pic)
                        .addOnClickListener(R.id.height_pic)
                        .addOnClickListener(R.id.iv_recommend)
                        .addOnClickListener(R.id.follow_tv)
                        .addOnClickListener(R.id.rl_image_view)

                val vipView = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)

                //该处间设置的必须是title和level
                setTitleOrLevel(vipView, tvDesignation,follow)

                val followTv = holder.getView<TextView>(R.id.follow_tv)
                if(hasFollows == 1){
                    followTv.visibility = View.GONE
                } else if(hasFollows == 0){
                    if(follow.isFollow){
                        followTv.visibility = View.GONE
                    }else{
                        followTv.visibility = View.VISIBLE
                    }
                }

                // 头像
                holder.getView<CircleImageView>(R.id.avatar_view)?.run {
                    GlideUtils.loadImage(mContext, follow.author.avatarId, this)
                }

                // 昵称
                holder.getView<TextView>(R.id.nickname_tv).text = follow.author.nickname

                // 发布时间
                holder.getView<TextView>(R.id.moment_tv).text = follow.momentCreatedDate

                // 内容
                if (!follow.content.isNullOrEmpty()) {

                    holder.getView<TextView>(R.id.content_tv).run {
                        // Plain text is set first and then replaced with the clickable version
                        // below. The pre-draw listener only removes itself and returns true, so
                        // the first frame is drawn as usual.
                        text = follow.content
                        //首次绘制前移除监听
                        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                viewTreeObserver.removeOnPreDrawListener(this)
                                return true
                            }
                        })
                        // Here content is asserted non-null, and a missing homePlate is passed on
                        // as null.
                        text = CommonUtils.getClickableHtml(mContext, follow.tag, follow.content!!, follow.homePlate?.id)
                        // Without LinkMovementMethod, the clickable spans built by
                        // getClickableHtml would not respond to taps.
                        movementMethod = LinkMovementMethod.getInstance()
                        // Checks the converted text, so a conversion that comes back empty still
                        // hides the view.
                        visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    }

                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }



                // 主图区域
                holder.getView<ViewGroup>(R.id.main_pic_rl).visibility = if (follow.mainPicId == null)
                    View.GONE
                else
                    View.VISIBLE

                // 推荐的一组图
                val recommendPicsView = holder.getView<RecyclerView>(R.id.pics_rv)
                // 推荐的一张图组
                val rlImageView = holder.getView<RelativeLayout>(R.id.rl_image_view)
                // GIF图片判断
                val gifView = holder.getView<ImageView>(R.id.iv_gif)
                val picView = holder.getView<ImageView>(R.id.iv_image)
                val longLogoView = holder.getView<ImageView>(R.id.iv_long_logo)
                // Both picture areas start hidden, and the branches below reveal at most one of
                // them. With no pics, both stay hidden.
                recommendPicsView.visibility = View.GONE
                rlImageView.visibility = View.GONE

                if(follow.pics.isNotEmpty()){
                    // Two or more pics go into a three-column grid, with a fresh
                    // RecommendPicAdapter built on each bind. A single pic is sized from its own
                    // width and height.
                    if(follow.pics.size > 1){
                        recommendPicsView.visibility = View.VISIBLE
                        recommendPicsView.layoutManager = GridLayoutManager(mContext, 3)
                        val recommendPicAdapter = RecommendPicAdapter(follow.pics)
                        // 图片点击转交给外层的子控件点击监听
                        recommendPicAdapter.setOnItemChildClickListener { _, _, _ ->
                            selectedItem = follow
                            // Here this is the outer adapter, and the position is the row's index
                            // in data, found by equality. The host therefore handles grid taps
                            // through its usual child listener, with the grid view reported as the
                            // clicked view.
                            onItemChildClickListener?.onItemChildClick(this, recommendPicsView, data.indexOf(item))
                        }
                        recommendPicsView.adapter = recommendPicAdapter
                    } else {
                        // Width and height are asserted non-null. The orientation picks the flag
                        // for setImageLayoutParams: a wider picture gets "0", a taller one "1",
                        // and a square one "2".
                        val height = follow.pics.first().height!!
                        val width = follow.pics.first().width!!
                        if(width > height){
                            setImageLayoutParams("0", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            // A wide single picture shows the long mark when width divided by
                            // height is above 2.
                            if (width/height > 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        } else if (height>width){
                            setImageLayoutParams("1", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            // A tall single picture shows the long mark when height divided by
                            // width is 2 or more.
                            if (height / width >= 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        } else {
                            setImageLayoutParams("2", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            // Height and width are equal in this branch, so the ratio is 1 and the
                            // long mark is hidden.
                            if (height / width >= 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        }
                    }
                }

                // 点赞按钮图标
                holder.getView<ImageView>(R.id.like_iv)
                        .setImageDrawable(
                                drawable(
                                        if (follow.isLike)
                                            R.mipmap.ic_item_like_s
                                        else
                                            R.mipmap.ic_item_like
                                )
                        )


                // 点赞数量
                holder.getView<TextView>(R.id.like_tv).text = follow.likeCount.toString()

                // 评论数量
                holder.getView<TextView>(R.id.comment_tv).text = follow.commentCount.toString()
                // 阅读数量
                holder.getView<TextView>(R.id.tv_read_num).text = follow.viewCount.toString()

                //加载精彩评论
                holder.getView<ViewGroup>(R.id.reviews_container).run {
                    removeAllViews()
                    addView(ReviewsLayout(mContext, follow.comments, follow.commentCount))
                }

                // A row with a mainPicId allows 3 lines of content, otherwise 5. The same count
                // goes to the ellipsizing listener so that the two agree.
                if (!TextUtils.isEmpty(follow.mainPicId)) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 3))
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 5))
                }
                // Fires the global-layout listeners right away instead of waiting for the next
                // layout pass. postInvalidate then asks for a redraw on a later frame.
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()

            }
            // 展评
            3 -> {
                // Exhibition reviews bind like topics, with the avatar row set visible and an
                // exhibition card shown below the post.
                val follow = item as Follow

                holder.addOnClickListener(R.id.exhibition_rl)
                        .addOnClickListener(R.id.avatar_view)
                        .addOnClickListener(R.id.main_pic_rl)
                        .addOnClickListener(R.id.width_iv)
                        .addOnClickListener(R.id.frame_ll)
                        .addOnClickListener(R.id.like_iv)
                        .addOnClickListener(R.id.like_tv)
                        .addOnClickListener(R.id.content_tv)
                        .addOnClickListener(R.id.comment_iv)
                        .addOnClickListener(R.id.comment_tv)
                        .addOnClickListener(R.id.reviews_container)
                        .addOnClickListener(R.id.share_iv)
                        .addOnClickListener(R.id.exhibition_layout)
                        .addOnClickListener(R.id.follow_tv)
                        .addOnClickListener(R.id.width_pic)
                        .addOnClickListener(R.id.height_pic)
                        .addOnClickListener(R.id.iv_recommend)
                        .addOnClickListener(R.id.rl_image_view)

                val vipView = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)

                setTitleOrLevel(vipView, tvDesignation,follow)

                val followTv = holder.getView<TextView>(R.id.follow_tv)
                if(hasFollows == 1){
                    followTv.visibility = View.GONE
                } else if(hasFollows == 0){
                    if(follow.isFollow){
                        followTv.visibility = View.GONE
                    }else{
                        followTv.visibility = View.VISIBLE
                    }
                }

                // 头像
                holder.getView<CircleImageView>(R.id.avatar_view)?.run {
                    GlideUtils.loadImage(mContext, follow.author.avatarId, this)
                }

                // 昵称
                holder.getView<TextView>(R.id.nickname_tv).text = follow.author.nickname

                // 发布时间
                holder.getView<TextView>(R.id.moment_tv).text = follow.momentCreatedDate


                // Set visible on every bind of an exhibition review.
                holder.getView<RelativeLayout>(R.id.avatar_rl).visibility = View.VISIBLE

                // 内容
                if (!follow.content.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.content_tv).run {
                        text = follow.content
                        //首次绘制前移除监听
                        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                viewTreeObserver.removeOnPreDrawListener(this)
                                return true
                            }
                        })
                        // As in the topic and video types, a missing homePlate is passed on here
                        // as null.
                        text = CommonUtils.getClickableHtml(mContext, follow.tag, follow.content,follow.homePlate?.id)
                        movementMethod = LinkMovementMethod.getInstance()
                        visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    }
                } else {
                    // Unlike topic rows, the text is cleared here rather than hidden. The
                    // visibility check below then hides the view because the text is empty.
                    holder.getView<TextView>(R.id.content_tv).text = ""
                }


                // Covers both branches above, so the final visibility always follows the final
                // text.
                holder.getView<TextView>(R.id.content_tv).visibility = if (TextUtils.isEmpty(holder.getView<TextView>(R.id.content_tv).text)) View.GONE else View.VISIBLE


                // Here the line limit depends on whether pics exist, not on mainPicId: 3 lines
                // with pictures and 5 without.
                if (!follow.pics.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 3))
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 5))
                }

                // 推荐的一组图
                val recommendPicsView = holder.getView<RecyclerView>(R.id.pics_rv)
                // 推荐的一张图组
                val rlImageView = holder.getView<RelativeLayout>(R.id.rl_image_view)
                // GIF图片判断
                val gifView = holder.getView<ImageView>(R.id.iv_gif)
                val picView = holder.getView<ImageView>(R.id.iv_image)
                val longLogoView = holder.getView<ImageView>(R.id.iv_long_logo)
                recommendPicsView.visibility = View.GONE
                rlImageView.visibility = View.GONE

                // Uses the same single-picture sizing and picture-grid forwarding as topic rows.
                if(follow.pics.isNotEmpty()){
                    if(follow.pics.size > 1){
                        recommendPicsView.visibility = View.VISIBLE
                        recommendPicsView.layoutManager = GridLayoutManager(mContext, 3)
                        val recommendPicAdapter = RecommendPicAdapter(follow.pics)
                        // 图片点击转交给外层的子控件点击监听
                        recommendPicAdapter.setOnItemChildClickListener { _, _, _ ->
                            selectedItem = follow
                            onItemChildClickListener?.onItemChildClick(this, recommendPicsView, data.indexOf(item))
                        }
                        recommendPicsView.adapter = recommendPicAdapter
                    } else {
                        val height = follow.pics.first().height!!
                        val width = follow.pics.first().width!!
                        if(width > height){
                            setImageLayoutParams("0", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            if (width/height > 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        } else if (height>width){
                            setImageLayoutParams("1", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            if (height / width >= 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        } else {
                            setImageLayoutParams("2", rlImageView)
                            glideImageView("", follow.pics.first().filePath, picView, gifView)
                            if (height / width >= 2) {
                                longLogoView.visibility = View.VISIBLE
                            } else {
                                longLogoView.visibility = View.GONE
                            }
                        }
                    }
                }

                // 点赞按钮图标
                holder.getView<ImageView>(R.id.like_iv)
                        .setImageDrawable(
                                drawable(
                                        if (follow.isLike)
                                            R.mipmap.ic_item_like_s
                                        else
                                            R.mipmap.ic_item_like
                                )
                        )


                // 点赞数量
                holder.getView<TextView>(R.id.like_tv).text = follow.likeCount.toString()

                // 评论数量
                holder.getView<TextView>(R.id.comment_tv).text = follow.commentCount.toString()


                // 阅读数量
                holder.getView<TextView>(R.id.tv_read_num).text = follow.viewCount.toString()


                //加载精彩评论
                holder.getView<ViewGroup>(R.id.reviews_container).run {
                    removeAllViews()
                    addView(ReviewsLayout(mContext, follow.comments, follow.commentCount))
                }


                //展览封面
                val exhibitionPic = holder.getView<ImageView>(R.id.exhibition_pic)

                val exhibitionName = holder.getView<TextView>(R.id.exhibition_name)

                // The cover loads only when exhibition is non-null. The name check below uses
                // the same guard.
                if (follow.exhibition != null) {
                    // The cover comes from the exhibition's own mainPicId. When exhibition is
                    // null, neither the cover nor the name is touched, so both keep whatever the
                    // layout or an earlier bind set.
                    GlideUtils.loadImage(mContext, follow.exhibition.mainPicId, exhibitionPic)
                }
                if (follow.exhibition != null && !TextUtils.isEmpty(follow.exhibition.name)) {
                    exhibitionName.text = follow.exhibition.name
                }
            }
            // 作品
            4 -> {
                // Artwork rows take their owner data from op instead of author. They always size
                // one main picture and can show a sale price.
                val follow = item as Follow

                holder.addOnClickListener(R.id.avatar_view)
                        .addOnClickListener(R.id.main_pic_rl)
                        .addOnClickListener(R.id.width_iv)
                        .addOnClickListener(R.id.like_iv)
                        .addOnClickListener(R.id.like_tv)
                        .addOnClickListener(R.id.frame_ll)
                        .addOnClickListener(R.id.content_tv)
                        .addOnClickListener(R.id.comment_iv)
                        .addOnClickListener(R.id.comment_tv)
                        .addOnClickListener(R.id.reviews_container)
                        .addOnClickListener(R.id.share_iv)
                        .addOnClickListener(R.id.tv_negotiation)
                        .addOnClickListener(R.id.rl_image_view)

                val vipView = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)

                setTitleOrLevel(vipView, tvDesignation,follow)


                // 头像
                holder.getView<CircleImageView>(R.id.avatar_view)?.run {
                    GlideUtils.loadImage(mContext, follow.op.avatarId, this)
                }

                // 昵称
                holder.getView<TextView>(R.id.nickname_tv).text = follow.op.nickname

                // 发布时间
                holder.getView<TextView>(R.id.moment_tv).text = follow.momentCreatedDate


                // 主图处理

                // 推荐的一张图组
                val rlImageView = holder.getView<RelativeLayout>(R.id.rl_image_view)
                // GIF图片判断
                val gifView = holder.getView<ImageView>(R.id.iv_gif)
                val picView = holder.getView<ImageView>(R.id.iv_image)
                val longLogoView = holder.getView<ImageView>(R.id.iv_long_logo)


                // Hidden first, then made visible again by setImageLayoutParams in whichever
                // branch runs.
                rlImageView.visibility = View.GONE

                // The orientation picks flags as for single pics: 1200 by 800 gives "0" and 800 by
                // 1200 gives "1". Here a wide picture needs a ratio of 2 or more to show the long
                // mark.
                val height = follow.mainPic.height
                val width = follow.mainPic.width

                val picId = follow.mainPic.filePath
                if (width > height) {
                    setImageLayoutParams("0", rlImageView)
                    glideImageView("", picId, picView, gifView)
                    if (width / height >= 2) {
                        longLogoView.visibility = View.VISIBLE
                    } else {
                        longLogoView.visibility = View.GONE
                    }
                } else if (height > width) {
                    setImageLayoutParams("1", rlImageView)
                    glideImageView("", picId, picView, gifView)
                    if (height / width >= 2) {
                        longLogoView.visibility = View.VISIBLE
                    } else {
                        longLogoView.visibility = View.GONE
                    }
                } else {
                    setImageLayoutParams("2", rlImageView)
                    glideImageView("", picId, picView, gifView)
                    if (height / width >= 2) {
                        longLogoView.visibility = View.VISIBLE
                    } else {
                        longLogoView.visibility = View.GONE
                    }
                }

                // Price and the negotiation button appear only when sell's name is "SELL" and the
                // op is not the signed-in user (Prefs.userId). An owner therefore never sees the
                // negotiation button on their own work.
                if(follow.sell.name == "SELL" && Prefs.userId != follow.op.id) {
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.VISIBLE
                }else{
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.GONE
                }

                holder.getView<TextView>(R.id.tv_name).text = follow.name

                holder.getView<TextView>(R.id.tv_category).text = follow.category.name

                // getPrice shortens large amounts into 万 or 亿 units.
                holder.getView<TextView>(R.id.tv_price).text = getPrice(follow.price)
                // 点赞按钮图标
                holder.getView<ImageView>(R.id.like_iv)
                        .setImageDrawable(
                                drawable(
                                        if (follow.isLike)
                                            R.mipmap.ic_item_like_s
                                        else
                                            R.mipmap.ic_item_like
                                )
                        )

                // 点赞数量
                holder.getView<TextView>(R.id.like_tv).text = follow.likeCount.toString()

                // 评论数量
                holder.getView<TextView>(R.id.comment_tv).text = follow.commentCount.toString()
                // 阅读数量
                holder.getView<TextView>(R.id.tv_read_num).text = follow.viewCount.toString()

                //加载精彩评论
                holder.getView<ViewGroup>(R.id.reviews_container).run {
                    removeAllViews()
                    addView(ReviewsLayout(mContext, follow.comments, follow.commentCount))
                }


            }
            // 推荐关注
            5 -> {
                // The recommended-users row casts to RecommendArtists instead of Follow and binds
                // only a three-column grid of users.
                val recommendUsers = item as RecommendArtists
                // These two ids reach the host's child listener. Taps inside the grid are handled
                // by the inner adapter below.
                holder.addOnClickListener(R.id.tv_follow_more).addOnClickListener(R.id.iv_follow_more)

                holder.getView<ImageView>(R.id.iv_vip)
                holder.getView<TextView>(R.id.tv_designation)

                val rvRecommendedUsers = holder.getView<RecyclerView>(R.id.rv_recommend_follow_user)
                rvRecommendedUsers.layoutManager = GridLayoutManager(mContext,3)
                // A new inner adapter is built on every bind, holding the item's
                // recommendUsersInfo list.
                val homeRecommendFollowAdapter = HomeRecommendFollowAdapter(recommendUsers.recommendUsersInfo)
                // 点击推荐用户即关注
                homeRecommendFollowAdapter.setOnItemChildClickListener { adapter, _, position ->
                    val recommendUser = recommendUsers.recommendUsersInfo[position]
                    // The tapped position indexes recommendUsersInfo, the same list the inner
                    // adapter was given. The adapter is passed on so that follow can find that
                    // user in its data and refresh just that cell.
                    @Suppress("UNCHECKED_CAST")
                    follow(recommendUser.id, recommendUser, adapter as BaseQuickAdapter<Any, BaseViewHolder>)
                }
                rvRecommendedUsers.adapter = homeRecommendFollowAdapter
            }
            // 视频
            6 ->{
                val follow = item as Follow

                holder.addOnClickListener(R.id.avatar_view)
                        .addOnClickListener(R.id.nickname_tv)
                        .addOnClickListener(R.id.main_pic_rl)
                        .addOnClickListener(R.id.width_iv)
                        .addOnClickListener(R.id.like_iv)
                        .addOnClickListener(R.id.like_tv)
                        .addOnClickListener(R.id.content_tv)
                        .addOnClickListener(R.id.content_ll)
                        .addOnClickListener(R.id.comment_iv)
                        .addOnClickListener(R.id.comment_tv)
                        .addOnClickListener(R.id.reviews_container)
                        .addOnClickListener(R.id.share_iv)
                        .addOnClickListener(R.id.frame_ll)

                val vipView = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)
                val tvCopyright = holder.getView<TextView>(R.id.tv_copyright)

                setTitleOrLevel(vipView, tvDesignation,follow)

                // Only the row at layout position 0 shows the header, and only when total is
                // positive. Every other row hides total_tv, so a recycled holder drops it.
                if(holder.layoutPosition == 0 && total > 0){
                    holder.getView<TextView>(R.id.total_tv).apply{
                        text = "共收藏${total}条$name"
                        visibility = View.VISIBLE
                    }
                }else{
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }

                if(isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).apply {
                        visibility = View.VISIBLE
                    }
                }else{
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }

                // 头像
                holder.getView<CircleImageView>(R.id.avatar_view)?.run {
                    GlideUtils.loadImage(mContext, follow.author.avatarId, this)
                }

                // 昵称
                holder.getView<TextView>(R.id.nickname_tv).text = follow.author.nickname

                // 发布时间
                holder.getView<TextView>(R.id.moment_tv).text = follow.momentCreatedDate

                //作者版权
                tvCopyright.text = "©${follow.author.nickname}/艺下"

                // 内容
                if (!follow.content.isNullOrEmpty()) {

                    holder.getView<TextView>(R.id.content_tv).run {
                        text = follow.content
                        //首次绘制前移除监听
                        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                viewTreeObserver.removeOnPreDrawListener(this)
                                return true
                            }
                        })
                        text = CommonUtils.getClickableHtml(mContext, follow.tag, follow.content!!, follow.homePlate?.id)
                        movementMethod = LinkMovementMethod.getInstance()
                        visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    }

                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }

                // 推荐的一张图组
                val rlImageView = holder.getView<RelativeLayout>(R.id.rl_image_view)
                //视频时长
                val tvDuration = holder.getView<TextView>(R.id.tv_time)
                // 视频封面
                val picView = holder.getView<ImageView>(R.id.iv_image)
                // Hidden first; setImageLayoutParams shows it again in every branch below.
                rlImageView.visibility = View.GONE

                //显示时长
                if(!follow.duration.isNullOrEmpty()){
                    // The duration string is converted by DateUtils.secondToString. When the
                    // duration is null or empty, tv_time is not set and keeps whatever it held.
                    val result = DateUtils.secondToString(follow.duration)
                    tvDuration.text = result
                }

                //根据分辨率判断横向或竖向显示
                if(follow.resolution.isNullOrEmpty()){
                    // A missing resolution falls back to the wide layout "0".
                    Log.i("=====","是null --------->${follow.resolution}")
                    setImageLayoutParams("0", rlImageView)
                    val picId = follow.cover.filePath
                    // Passing a null gifView means video covers never toggle the GIF badge.
                    glideImageView("", picId, picView, null)
                }else{
                    // The resolution is split on 'x' and read as width then height. "1080x1920"
                    // gives 1080 < 1920 and the portrait flag "1"; "1920x1080" and equal sizes
                    // give "0". A string without 'x' also gets "0".
                    if(follow.resolution!!.contains('x')){
                        val ss = follow.resolution!!.split('x')
                        if(ss[0].toInt()<ss[1].toInt()){
                            Log.i("=====","竖向显示 ")
                            setImageLayoutParams("1", rlImageView)
                            val picId = follow.cover.filePath
                            glideImageView("", picId, picView, null)
                        }else{
                            setImageLayoutParams("0", rlImageView)
                            val picId = follow.cover.filePath
                            glideImageView("", picId, picView, null)
                        }
                    }else{
                        setImageLayoutParams("0", rlImageView)
                        val picId = follow.cover.filePath
                        glideImageView("", picId, picView, null)
                    }
                }

                // 点赞按钮图标
                holder.getView<ImageView>(R.id.like_iv)
                        .setImageDrawable(
                                drawable(
                                        if (follow.isLike)
                                            R.mipmap.ic_item_like_s
                                        else
                                            R.mipmap.ic_item_like
                                )
                        )


                // 点赞数量
                holder.getView<TextView>(R.id.like_tv).text = follow.likeCount.toString()

                // 评论数量
                holder.getView<TextView>(R.id.comment_tv).text = follow.commentCount.toString()
                // 阅读数量
                holder.getView<TextView>(R.id.tv_read_num).text = follow.viewCount.toString()


                // As in topic rows, the line limit follows mainPicId: 3 lines with it, 5 without.
                if (!TextUtils.isEmpty(follow.mainPicId)) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 3))
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    //截取缩写
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 5))
                }
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()
                //加载精彩评论
                holder.getView<ViewGroup>(R.id.reviews_container).run {
                    removeAllViews()
                    addView(ReviewsLayout(mContext, follow.comments, follow.commentCount))
                }
            }
        }

    }

    // 关注
    internal fun follow(id: Long, recommendUsersInfo: RecommendUsersInfo, adapter: BaseQuickAdapter<Any, BaseViewHolder>) {
        // The true argument asks the service to follow the user. Only a body with code "0" counts as followed.
        val call = Domains.userDomain.follow(id,true)
        // The call is widened to Call<Any?> so that one callback type fits. The body is then
        // tested with as?, so a body that is not a Model counts as not followed.
        @Suppress("UNCHECKED_CAST")
        (call as Call<Any?>).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                // Only a successful HTTP status with code "0" in the body updates the model. Any
                // other response changes nothing on screen.
                if (response.isSuccessful && (response.body() as? Model<*>)?.code == "0") {
                    recommendUsersInfo.isFollow = true
                    // The user is looked up by equality in the inner adapter's data. indexOf
                    // returns -1 when the user is no longer there, and then no refresh is made.
                    val position = adapter.data.indexOf(recommendUsersInfo)
                    if (position >= 0) {
                        // The row is redrawn from the model, now marked followed.
                        adapter.notifyItemChanged(position)
                    }
                }
            }

            // Network failures are ignored, and the cell stays as it was.
            override fun onFailure(call: Call<Any?>, t: Throwable) {
            }
        })
    }

    /**
     *设置用户等级称号
     */
    private fun setTitleOrLevel(ivVip:ImageView,tvDesignation:TextView,item:Follow){
        // 称号点击不做处理
        tvDesignation.setOnClickListener { }
        // Artwork items hold their owner in op and every other type holds it in author. Both
        // branches apply the same rules.
        if(item.dtype == "artwork"){
            // The VIP icon shows for a level above 0 and hides at 0 or below. With no
            // membershipLevel, the icon is left as it was.
            item.op.membershipLevel?.let { membershipLevel ->
                if(membershipLevel.level>0){
                    ivVip.visibility = View.VISIBLE
                }else{
                    ivVip.visibility = View.GONE
                }
            }

            item.op.title?.let {u ->
                u.level?.let {
                    // Each of the four known level names picks a background drawable. Any other
                    // name leaves the current background unchanged.
                    when(it.name){
                        "SENIOR"->tvDesignation.setBackgroundResource(R.drawable.bg_high_8dp)
                        "RARE"->tvDesignation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        "INTERMEDIATE"->tvDesignation.setBackgroundResource(R.drawable.bg_in_8dp)
                        "PRIMARY"->tvDesignation.setBackgroundResource(R.drawable.bg_early_8dp)
                    }
                }
                // When the title has a name, the designation view is shown with that name's label.
                // Without one, its visibility and text are not changed here.
                u.name?.let {
                    tvDesignation.visibility = View.VISIBLE
                    tvDesignation.text = it.label
                }
            }
        }else{
            item.author.membershipLevel?.let { membershipLevel ->
                if(membershipLevel.level>0){
                    ivVip.visibility = View.VISIBLE
                }else{
                    ivVip.visibility = View.GONE
                }
            }

            item.author.title?.let {u ->
                u.level?.let {
                    when(it.name){
                        "SENIOR"->tvDesignation.setBackgroundResource(R.drawable.bg_high_8dp)
                        "RARE"->tvDesignation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        "INTERMEDIATE"->tvDesignation.setBackgroundResource(R.drawable.bg_in_8dp)
                        "PRIMARY"->tvDesignation.setBackgroundResource(R.drawable.bg_early_8dp)
                    }
                }
                u.name?.let {
                    tvDesignation.visibility = View.VISIBLE
                    tvDesignation.text = it.label
                }
            }
        }


    }

    // 设置图片的Layout Params
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout) {
        // Sizes the picture container from the screen width. On a 1080 px screen, "0" gives 720 by
        // 540 and "1" gives 540 by 720. Any other flag gives the width minus 32 dp by 180 dp,
        // which is 984 by 540 at density 3.
        var widthImage = 0.0
        var heightImage = 0.0
        // Making the container visible here is what reveals it after callers hid it before
        // choosing a branch.
        rlImage.visibility = View.VISIBLE
        when (flag) {
            "0" -> {
                widthImage = (QMUIDisplayHelper.getScreenWidth(mContext) * 2) / (3).toDouble()
                heightImage = (widthImage * 3) / 4
            }
            "1" -> {
                widthImage = (QMUIDisplayHelper.getScreenWidth(mContext)) / (2).toDouble()
                heightImage = (widthImage * 4) / 3
            }
            else -> {
                widthImage = QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dpToPx(32).toDouble()
                heightImage = QMUIDisplayHelper.dpToPx(180).toDouble()
            }

        }
        // toInt drops fractions. The new params replace the old ones, so margins or rules set in
        // the layout file are not kept.
        rlImage.layoutParams = RelativeLayout.LayoutParams(widthImage.toInt(), heightImage.toInt())
    }

    // 图片加载
    fun glideImageView(filters: String, filePath: String?, imageView: ImageView, gifView: ImageView?) {
        // GIF paths load a still cover URL from picLoadExtractCoverUrl and show the GIF badge.
        // Other paths load through picLoadUrl with the given filters. Callers that pass a null
        // gifView skip the badge entirely.
        val picId = if (CommonUtils.isGif(filePath)) {
            if (null != gifView) {
                gifView.visibility = View.VISIBLE
            }
            ImageUrlUtils.picLoadExtractCoverUrl(filePath)
        } else {
            if (null != gifView) {
                gifView.visibility = View.GONE
            }
            ImageUrlUtils.picLoadUrl(filters, filePath)
        }
        GlideUtils.loadUrlImage(mContext, picId, imageView)
    }

    /**
     * 价格格式化，超过万或亿时换算单位
     */
    private fun getPrice(price: Long): String{
        // Values up to 9999 are shown as they are. From 10000, the value is divided by 10000 and
        // given one decimal with 万; from 100000000, it is divided by 100000000 with 亿.
        var priceString = price.toString()
        if (price > 99999999) {
            // For example, 123456789 becomes 1.2亿 and 25000 becomes 2.5万. 99999999 stays in the 万
            // branch and shows 10000.0万.
            priceString = (BigDecimal(price.toDouble()/100000000)).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "亿"
        }else if(price > 9999) {
            priceString = (BigDecimal(price.toDouble()/10000)).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "万"
        }
        return priceString
    }
}
