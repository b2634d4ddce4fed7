/*
 * Binds the rows of a mixed-layout recommendation list built on BaseMultiItemQuickAdapter. init
 * maps item types 1 to 5 to layouts, and convert switches on each item's type, casts it to
 * HomeRecommend and fills in author, text, counters, media and a freshly built comment block. All
 * rows share two pieces of state: the count heading (total and name, set through setTotalNum) and
 * the hot-marker flag (set through isHotLayout). Both are read only while a row is bound, so a
 * change shows on a row only after that row is bound again. Picture and video rows size their
 * frame with setImageLayoutParams and load through glideImageView, and getPrice formats the price
 * on type 4 rows.
 */
package com.dw.artree.ui.community.recommend

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.DateUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.OnGlobalLayoutListenerByEllipSize
import com.dw.artree.drawable
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.ReviewsLayout
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

/**
 * Every item whose type is 1 to 5 must be a HomeRecommend, because each branch of convert casts to
 * that class before reading fields, and a failed cast throws ClassCastException.
 */
class WaterfallRecommendAdapter(data: List<MultiItemEntity> = emptyList()) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Count shown in the heading on the first row. While it is 0 or negative, no heading is shown
     * on any row.
     */
    var total: Int = 0
    /**
     * Text appended after the count in the first-row heading. It is only read together with total.
     */
    var name: String = ""

    var selectedItem: HomeRecommend? = null
    /**
     * When true, the hot marker is shown on rows of types 1, 2, 3 and 5. Type 4 rows never read
     * it.
     */
    private var isHot: Boolean = false

    /**
     * The numbers registered here are the same itemType values that convert matches on. A new
     * layout needs both an addItemType call and a branch in convert.
     */
    init {
        addItemType(1, R.layout.item_community_article)
        addItemType(2, R.layout.item_recommend_topic)
        addItemType(3, R.layout.item_recommend_exhibition_reviews)
        addItemType(4, R.layout.item_original_featured)
        addItemType(5, R.layout.item_recommend_video)
    }

    /**
     * Sets both heading values at once. Rows already on screen keep their old heading until they
     * are bound again.
     */
    fun setTotalNum(totalNum: Int, name: String) {
        this.total = totalNum
        this.name = name
    }

    /**
     * Stores the flag for later binds and does not refresh rows by itself.
     */
    fun isHotLayout(isHot: Boolean) {
        this.isHot = isHot
    }

    /**
     * Holders are recycled between items, so each branch sets every view it touches, including
     * hiding views in the else cases, to clear what the previous item left behind.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> {
                item as HomeRecommend
                holder.addOnClickListener(R.id.iv_cover)
                holder.addOnClickListener(R.id.avatar_iv)
                holder.addOnClickListener(R.id.container)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.share_iv)
                // The heading appears only on the row at layout position 0, and only when total is
                // positive. For example, total 12 shows the heading there, and total 0 hides it on
                // every row.
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}条$name"
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                // Chooses the filled or the outline like icon from isLike, so a recycled row never
                // keeps the previous item's like state.
                holder.getView<ImageView>(R.id.like_iv).setImageDrawable(if (item.isLike) drawable(R.mipmap.ic_item_like_s) else drawable(R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.nickname_tv).text = item.author.nickname
                holder.getView<TextView>(R.id.tv_time).text = item.momentCreatedDate
                holder.getView<TextView>(R.id.title_tv).text = item.title
                holder.getView<TextView>(R.id.tv_read_num).text = "阅读 " + item.viewCount.toString()
                holder.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
                val avatarIv = holder.getView<ImageView>(R.id.avatar_iv)
                // The null check skips the avatar load when the layout has no view with this id.
                if (avatarIv != null) {
                    GlideUtils.loadImage(mContext, item.author.avatarId, avatarIv)
                }
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)
                if (ivCover != null) {
                    GlideUtils.loadImage(mContext, item.coverId, ivCover)
                }

                // Old children are removed before the new ReviewsLayout is added. Without this, a
                // recycled holder would stack one comment block per bind.
                val llcommentArea = holder.getView<ViewGroup>(R.id.ll_comment_area)
                llcommentArea.removeAllViews()
                val comments = item.comments
                val commentCount = item.commentCount
                val reviewLayout = ReviewsLayout(mContext, comments, commentCount)
                llcommentArea.addView(reviewLayout)
            }

            2 -> {
                item as HomeRecommend
                // Type 2 registers child-click ids for the whole card, including the picture
                // frames and the long-image area, so the item-child-click listener set on this
                // adapter handles taps on all of them.
                holder.addOnClickListener(R.id.rl_user_icon)
                holder.addOnClickListener(R.id.avatar_iv)
                holder.addOnClickListener(R.id.nickname_tv)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.more_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.content_ll)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.ll_comment_area)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.width_pic)
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.ll_long)

                // Same first-row heading rule as in type 1.
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}条$name"
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                val mainPicRl = holder.getView<ViewGroup>(R.id.main_pic_rl)
                val avatarIv = holder.getView<CircleImageView>(R.id.avatar_iv)
                if (avatarIv != null) {
                    GlideUtils.loadImage(mContext, item.author.avatarId, avatarIv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = item.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate
                // getClickableHtml turns tag, content and plateId into the shown text, and
                // LinkMovementMethod lets its link spans receive taps. Visibility is checked again
                // afterwards because the result can be empty even when content is not.
                if (!item.content.isNullOrEmpty()) {
                    val tvContent = holder.getView<TextView>(R.id.content_tv)
                    tvContent.text = CommonUtils.getClickableHtml(mContext, item.tag, item.content, item.plateId)
                    tvContent.movementMethod = LinkMovementMethod.getInstance()
                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) View.GONE else View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }
                // The main picture area is hidden only when mainPicId is null. An empty string
                // still leaves it visible.
                mainPicRl.visibility = if (item.mainPicId == null) View.GONE else View.VISIBLE
                val picRecycleView = holder.getView<RecyclerView>(R.id.pic_rv)
                val rlImage = holder.getView<RelativeLayout>(R.id.rl_image)
                val gifView = holder.getView<ImageView>(R.id.width_pic_cove)
                val ivImage = holder.getView<ImageView>(R.id.iv_image)
                val ivLongLogo = holder.getView<ImageView>(R.id.iv_long_logo)
                // Both picture containers start hidden, so a row with no pics shows neither. Only
                // the branch below that matches the picture count makes one of them visible again.
                picRecycleView.visibility = View.GONE
                rlImage.visibility = View.GONE
                if (item.pics.isNotEmpty()) {
                    // Two or more pics go into a three-column grid, and exactly one pic gets a
                    // sized single-image frame.
                    if (item.pics.size > 1) {
                        picRecycleView.visibility = View.VISIBLE
                        //多图部分
                        picRecycleView.layoutManager = GridLayoutManager(mContext, 3)
                        // A new RecommendPicAdapter and a new click listener are attached on every
                        // bind, so the grid always reflects the current item's pics.
                        val pictureAdapter = RecommendPicAdapter(item.pics)
                        // The tapped position is the index into pics and is passed as current. The
                        // viewer receives every file path and file size, and both must be non-null
                        // because of the non-null assertions.
                        pictureAdapter.setOnItemChildClickListener { _, _, position ->
                            if (item.pics.isNotEmpty()) {
                                PhotoViewActivity.start(
                                    context = picRecycleView.context,
                                    current = position,
                                    picIds = item.pics.map { it.filePath!! }.toList(),
                                    fileSize = item.pics.map { it.fileSize!! }.toList()
                                )
                            }
                        }
                        picRecycleView.adapter = pictureAdapter
                    } else {
                        //单图部分
                        val height = item.pics.first().height!!
                        val width = item.pics.first().width!!
                        when {
                            // Landscape pictures use the 2/3-screen-width, 4:3 frame. The
                            // long-image marker shows when width / height is 2 or more.
                            width > height -> {//横图
                                setImageLayoutParams("0", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                // For example, a 3000 by 1000 picture gives width / height of 3,
                                // which is at least 2, so the long-image marker shows. A 1600 by
                                // 1000 picture keeps the marker hidden.
                                if (width / height >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                            // A picture taller than it is wide gets frame "1", half the screen
                            // width at 3:4.
                            height > width -> {//竖图
                                setImageLayoutParams("1", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                // For example, a 1000 by 2500 picture gives height / width of at
                                // least 2, so the marker shows.
                                if (height / width >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                            else -> {//方图
                                setImageLayoutParams("2", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                if (height / width >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // The counters and like icon are set after the media, the same as in the other
                // feed types.
                holder.getView<ImageView>(R.id.like_iv).setImageDrawable(if (item.isLike) drawable(R.mipmap.ic_item_like_s) else drawable(R.mipmap.ic_item_like))

                holder.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = "阅读 " + item.viewCount.toString()

                //设置是否显示全部文字 查看更多的操作
                if (!TextUtils.isEmpty(item.mainPicId)) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 3
                        )
                    )
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 5
                        )
                    )
                }

                // Calls the registered global-layout listeners now instead of waiting for the next
                // layout pass, then asks for a redraw so the capped text is drawn.
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()

                // Same comment-block rebuild as type 1, done last so it follows the text and media
                // setup.
                val llcommentArea = holder.getView<ViewGroup>(R.id.ll_comment_area)
                llcommentArea.removeAllViews()
                val comments = item.comments
                val commentCount = item.commentCount
                val reviewLayout = ReviewsLayout(mContext, comments, commentCount)
                llcommentArea.addView(reviewLayout)
            }

            3 -> {
                item as HomeRecommend
                // Type 3 is the exhibition-review card. It adds head_layout and exhibition_layout
                // to the clickable ids and drops some of the ids that type 2 uses.
                holder.addOnClickListener(R.id.head_layout)
                holder.addOnClickListener(R.id.avatar_iv)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.more_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.ll_comment_area)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.exhibition_layout)
                holder.addOnClickListener(R.id.width_pic)
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.ll_long)

                // Same first-row heading and hot-marker rules as types 1 and 2.
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}条$name"
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                val avatarIv = holder.getView<CircleImageView>(R.id.avatar_iv)
                if (avatarIv != null) {
                    GlideUtils.loadImage(mContext, item.author.avatarId, avatarIv)
                }
                // The non-null assertion throws if this layout has no nickname view.
                holder.getView<TextView>(R.id.nickname_tv)!!.text = item.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate

                val avatarRl = holder.getView<RelativeLayout>(R.id.avatar_rl)
                // The avatar block is always made visible here, so a recycled holder never keeps
                // it hidden.
                avatarRl.visibility = View.VISIBLE

                if (!item.content.isNullOrEmpty()) {
                    val tvContent = holder.getView<TextView>(R.id.content_tv)
                    tvContent.text = CommonUtils.getClickableHtml(mContext, item.tag, item.content, item.plateId)
                    tvContent.movementMethod = LinkMovementMethod.getInstance()
                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) View.GONE else View.VISIBLE
                } else {
                    // Clearing the text, and not only hiding the view, matters because the
                    // visibility line below decides from the text.
                    holder.getView<TextView>(R.id.content_tv).text = ""
                }
                // Runs after the block above, so the content view's visibility is decided by its
                // current text even when item.content is empty. In that case the text has been
                // cleared, so the view is hidden.
                holder.getView<TextView>(R.id.content_tv).visibility =
                        if (TextUtils.isEmpty(holder.getView<TextView>(R.id.content_tv).text)) View.GONE else View.VISIBLE

                //设置是否显示全部文字 查看更多的操作
                if (item.pics?.size ?: 0 > 0) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 3
                        )
                    )
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 5
                        )
                    )
                }

                val picRecycleView = holder.getView<RecyclerView>(R.id.pic_rv)
                val rlImage = holder.getView<RelativeLayout>(R.id.rl_image)
                val gifView = holder.getView<ImageView>(R.id.width_pic_cove)
                val ivImage = holder.getView<ImageView>(R.id.iv_image)
                val ivLongLogo = holder.getView<ImageView>(R.id.iv_long_logo)

                picRecycleView.visibility = View.GONE
                rlImage.visibility = View.GONE

                // The picture handling repeats type 2: a grid for two or more pics, and a sized
                // single frame with an optional long-image marker for exactly one.
                if (item.pics.isNotEmpty()) {
                    if (item.pics.size > 1) {
                        picRecycleView.visibility = View.VISIBLE
                        //多图部分
                        picRecycleView.layoutManager = GridLayoutManager(mContext, 3)
                        val pictureAdapter = RecommendPicAdapter(item.pics)
                        // Opens the full-screen viewer at the tapped index with all paths and
                        // sizes, under the same non-null requirements as in type 2.
                        pictureAdapter.setOnItemChildClickListener { _, _, position ->
                            if (item.pics.isNotEmpty()) {
                                PhotoViewActivity.start(
                                    context = picRecycleView.context,
                                    current = position,
                                    picIds = item.pics.map { it.filePath!! }.toList(),
                                    fileSize = item.pics.map { it.fileSize!! }.toList()
                                )
                            }
                        }
                        picRecycleView.adapter = pictureAdapter
                    } else {
                        //单图部分
                        val height = item.pics.first().height!!
                        val width = item.pics.first().width!!
                        when {
                            width > height -> {//横图
                                setImageLayoutParams("0", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                // For example, 2400 by 1000 gives a ratio of at least 2 and shows
                                // the marker.
                                if (width / height >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                            height > width -> {//竖图
                                setImageLayoutParams("1", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                if (height / width >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                            else -> {//方图
                                setImageLayoutParams("2", rlImage)
                                glideImageView("", item.pics.first().filePath, ivImage, gifView)
                                if (height / width >= 2) {
                                    ivLongLogo.visibility = View.VISIBLE
                                } else {
                                    ivLongLogo.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // The like icon and counters are refreshed on every bind for the same reason as in
                // the other types.
                holder.getView<ImageView>(R.id.like_iv).setImageDrawable(if (item.isLike) drawable(R.mipmap.ic_item_like_s) else drawable(R.mipmap.ic_item_like))
                val likeTv = holder.getView<TextView>(R.id.like_tv)
                likeTv.text = item.likeCount.toString()

                holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = "阅读 " + item.viewCount.toString()

                val llcommentArea = holder.getView<ViewGroup>(R.id.ll_comment_area)
                llcommentArea.removeAllViews()
                val comments = item.comments
                val commentCount = item.commentCount
                val reviewLayout = ReviewsLayout(mContext, comments, commentCount)
                llcommentArea.addView(reviewLayout)
                //展览接口返回数据
                val exhibitionCoverIv = holder.getView<ImageView>(R.id.exhibition_pic)
                val exhibitionNameTv = holder.getView<TextView>(R.id.exhibition_name)
                val picId = item.exhibition.showCategory.picId
                GlideUtils.loadImage(mContext, picId, exhibitionCoverIv)
                exhibitionNameTv.text = item.exhibition.name
            }
            // Type 4 is laid out differently from the feed rows. It reads the person from op
            // instead of author and shows neither the count heading nor the hot marker.
            4 -> {//首页精选原创
                item as HomeRecommend
                holder.addOnClickListener(R.id.rl_user_info)
                // Only three child ids are clickable on this card.
                holder.addOnClickListener(R.id.ll_original_works)
                holder.addOnClickListener(R.id.tv_look)
                val avatarIv = holder.getView<CircleImageView>(R.id.avatar_iv)
                if (avatarIv != null) {
                    GlideUtils.loadImage(mContext, item.op.avatarId, avatarIv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = item.op.nickname
                holder.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate

                //画作封面
                val civPic = holder.getView<ImageView>(R.id.civ_pic)
                // The artwork cover comes from mainPicId and is skipped only when the layout has
                // no cover view.
                if (civPic != null) {
                    GlideUtils.loadImage(mContext, item.mainPicId, civPic)
                }
                //在售且不是自己的作品时显示价格
                if (item.sell.name == "SELL" && Prefs.userId != item.op.id) {
                    holder.getView<LinearLayout>(R.id.price_layout)
                        .visibility = View.VISIBLE
                } else {
                    holder.getView<LinearLayout>(R.id.price_layout)
                        .visibility = View.GONE
                }
                //画作名
                holder.getView<TextView>(R.id.tv_name).text = item.name
                //画作类型
                holder.getView<TextView>(R.id.tv_category).text = item.category.name
                //画作价格
                val tvPrice = holder.getView<TextView>(R.id.tv_price)
                // getPrice shortens large prices. For example, 15000 becomes 1.5 with the
                // ten-thousand unit suffix.
                tvPrice.text = getPrice(item.price)
            }
            5 -> {
                item as HomeRecommend
                // Type 5 is the video card. It registers the same ids as type 2 except the
                // picture-frame and long-image ids.
                holder.addOnClickListener(R.id.rl_user_icon)
                holder.addOnClickListener(R.id.avatar_iv)
                holder.addOnClickListener(R.id.nickname_tv)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.more_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.content_ll)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.ll_comment_area)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.frame_ll)
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}条$name"
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                val avatarIv = holder.getView<CircleImageView>(R.id.avatar_iv)
                if (avatarIv != null) {
                    GlideUtils.loadImage(mContext, item.author.avatarId, avatarIv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = item.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate
                if (!item.content.isNullOrEmpty()) {
                    val tvContent = holder.getView<TextView>(R.id.content_tv)
                    tvContent.text = CommonUtils.getClickableHtml(mContext, item.tag, item.content, item.plateId)
                    tvContent.movementMethod = LinkMovementMethod.getInstance()
                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) View.GONE else View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }

                // The video cover reuses the single-image frame ids. It starts hidden and
                // setImageLayoutParams below makes it visible again.
                val rlVideoCover = holder.getView<RelativeLayout>(R.id.rl_image)
                val recommendTimeTv = holder.getView<TextView>(R.id.tv_time)
                val coverIv = holder.getView<ImageView>(R.id.iv_image)

                rlVideoCover.visibility = View.GONE

                // Without a duration the time view is cleared.
                if (!item.duration.isNullOrEmpty()) {
                    // DateUtils.secondToString turns the duration into the shown text.
                    recommendTimeTv.text = DateUtils.secondToString(item.duration)
                } else {
                    recommendTimeTv.text = ""
                }
                val resolution = item.resolution
                // A missing or empty resolution falls back to the landscape frame.
                if (resolution.isNullOrEmpty()) {
                    Log.i("=====", "是null --------->$resolution")
                    setImageLayoutParams("0", rlVideoCover)
                    glideImageView("", item.cover.filePath, coverIv, null)
                } else {
                    // Resolution is read as width x height. For example, 720x1280 has 720 < 1280
                    // and gets the portrait frame "1", while 1920x1080 gets the landscape frame
                    // "0".
                    if (resolution.contains('x')) {
                        val split = resolution.split('x')
                        if (split[0].toInt() < split[1].toInt()) {
                            Log.i("=====", "竖向显示 ")
                            setImageLayoutParams("1", rlVideoCover)
                            // null is passed as the GIF marker view, so video covers never toggle
                            // a GIF marker even when the path is a GIF.
                            glideImageView("", item.cover.filePath, coverIv, null)
                        } else {
                            setImageLayoutParams("0", rlVideoCover)
                            glideImageView("", item.cover.filePath, coverIv, null)
                        }
                    } else {
                        // Resolution text without an x also uses the landscape frame.
                        setImageLayoutParams("0", rlVideoCover)
                        glideImageView("", item.cover.filePath, coverIv, null)
                    }
                }

                //设置是否显示全部文字 查看更多的操作
                if (!TextUtils.isEmpty(item.mainPicId)) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 3
                        )
                    )
                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    holder.getView<TextView>(R.id.content_tv).viewTreeObserver.addOnGlobalLayoutListener(
                        OnGlobalLayoutListenerByEllipSize(
                            holder.getView<TextView>(
                                R.id.content_tv
                            ), 5
                        )
                    )
                }

                holder.getView<ImageView>(R.id.like_iv).setImageDrawable(if (item.isLike) drawable(R.mipmap.ic_item_like_s) else drawable(R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = "阅读 " + item.viewCount.toString()
                // Runs the just-registered layout listeners at once and requests a redraw, the
                // same as in type 2.
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()
                // The comment block is rebuilt last, clearing the old children first so they do
                // not pile up on a recycled holder.
                val llcommentArea = holder.getView<ViewGroup>(R.id.ll_comment_area)
                llcommentArea.removeAllViews()
                val comments = item.comments
                val commentCount = item.commentCount
                val reviewLayout = ReviewsLayout(mContext, comments, commentCount)
                llcommentArea.addView(reviewLayout)
            }
            else -> {
            }
        }
    }

    /**
     * Makes the container visible and replaces its layout params with new ones that carry only a
     * width and a height, so the frame size depends only on the flag and the screen width.
     */
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout) {
        val width: Double
        var height: Double
        rlImage.visibility = View.VISIBLE
        when (flag) {
            "0" -> {//横图
                // For example, on a 1080 px wide screen this gives 720 px wide and 540 px high.
                width = QMUIDisplayHelper.getScreenWidth(mContext) * 2.0 / 3
                height = width * 3 / 4
            }
            "1" -> {//竖图
                // On a 1080 px screen this gives 540 px wide and 720 px high.
                width = QMUIDisplayHelper.getScreenWidth(mContext) / 2.0
                height = width * 4 / 3
            }
            else -> {
                //zhengfangxing
                width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dpToPx(32)).toDouble()
                height = QMUIDisplayHelper.dpToPx(180).toDouble()
            }
        }
        // The double sizes are truncated to whole pixels by toInt.
        rlImage.layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
    }

    /**
     * Chooses the URL by file type. For a GIF it loads an extracted cover URL and shows gifView,
     * and otherwise it builds a regular URL from filters and the path and hides gifView. A null
     * gifView leaves no marker to change. Every call in this class passes an empty filters string.
     */
    fun glideImageView(filters: String, filePath: String?, imageView: ImageView, gifView: ImageView?) {
        val url: String
        if (CommonUtils.isGif(filePath)) {//判断是不是GIf图
            url = ImageUrlUtils.picLoadExtractCoverUrl(filePath)
            gifView?.visibility = View.VISIBLE
        } else {//不是Gif图
            url = ImageUrlUtils.picLoadUrl(filters, filePath)
            gifView?.visibility = View.GONE
        }
        // The load starts only after the visibility of gifView is set, whichever branch ran.
        GlideUtils.loadUrlImage(mContext, url, imageView)
    }

    /**
     * Prices above 99999999 are divided by 100000000, and prices above 9999 by 10000. Either
     * result keeps one decimal with ROUND_HALF_DOWN and gets a unit suffix. Anything up to 9999,
     * including zero and negatives, is shown as the plain number.
     */
    private fun getPrice(price: Long): String {
        val unit99: Long = 9999
        val unit100: Long = 99999999
        var priceText = price.toString()

        if ((price > unit100)) {
            priceText = (BigDecimal(price.toDouble() / 100000000.0).setScale(
                1,
                BigDecimal.ROUND_HALF_DOWN
            )).toString() + "亿"
        } else if ((price > unit99)) {
            // BigDecimal is built from the exact double, so a true half rounds down. For example,
            // 12500 gives 1.25, which becomes 1.2, while 15000 gives 1.5.
            priceText = (BigDecimal(price.toDouble() / 10000.0).setScale(
                1,
                BigDecimal.ROUND_HALF_DOWN
            )).toString() + "万"
        }
        return priceText
    }

}
