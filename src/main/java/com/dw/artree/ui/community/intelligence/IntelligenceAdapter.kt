/*
 * Binds a mixed community feed of articles, topics, exhibition posts, artworks and videos to one
 * RecyclerView through a multi-type quick adapter. Each item type is registered with its own row
 * layout, and convert casts every item to HomeRecommend before filling the views for that type.
 * Adapter-wide state set by the host (a collected-count header, a hot badge flag) is read on every
 * bind. Shared helpers pick the single-image box size, load still or GIF covers, style the
 * author's VIP and designation badges, toggle the follow button and shorten prices. Rows are
 * recycled, so each branch resets the visibility of optional views before showing what the current
 * item needs.
 */
package com.dw.artree.ui.community.intelligence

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
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.dw.artree.ui.personal.member.MyDesignationActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.math.BigDecimal

/**
 * Items must implement MultiItemEntity so the base adapter can pick a layout from itemType, but
 * every branch of convert casts them to HomeRecommend, so any other entity type fails with a
 * ClassCastException when bound.
 */
class IntelligenceAdapter(data: List<MultiItemEntity> = emptyList()) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Item type codes returned by itemType. The init block maps each code to a row layout and
     * convert switches on the same codes, so a new type needs an entry in both places.
     */
    companion object {
        const val TYPE_ARTICLE = 1             //文章
        const val TYPE_RECOMMEND_TOPIC = 2     //主题
        const val TYPE_RECOMMEND_EXHIBITION = 3 //圈子动态
        const val TYPE_RECOMMEND_ARTWORK = 4   //作品
        const val TYPE_RECOMMEND_VIDEO = 5     //视频
    }

    /**
     * Read on every bind of every type to show or hide the hot badge. Changing it with isHotLayout
     * affects only rows bound afterwards unless the host refreshes the list.
     */
    private var isHot: Boolean = false
    /**
     * Collected-item count shown in the header of the row at layout position 0. Zero hides the
     * header, and it is not used for artwork rows.
     */
    var total: Int = 0
    /**
     * Noun appended to the header text after the count, for example a total of 12 and a name of
     * articles gives the collected-count header ending in that word.
     */
    var name = ""

    var selectedItem : HomeRecommend? = null

    /**
     * Registers one layout per item type. The base adapter inflates the layout matching each
     * item's itemType, so the view ids looked up in convert must exist in that layout.
     */
    init {
        addItemType(TYPE_ARTICLE, R.layout.item_intelligence_article)
        addItemType(TYPE_RECOMMEND_TOPIC, R.layout.item_recommend_topic)
        addItemType(TYPE_RECOMMEND_EXHIBITION, R.layout.item_recommend_exhibition_reviews)
        addItemType(TYPE_RECOMMEND_ARTWORK, R.layout.item_recommend_artwork_reviews)
        addItemType(TYPE_RECOMMEND_VIDEO, R.layout.item_recommend_video)
    }

    /**
     * Sets both header values together. Because they are only read in convert, the host has to
     * refresh the first row for a change to appear.
     */
    fun setTotalNum(totalNum: Int, name: String) {
        this.total = totalNum
        this.name = name
    }

    /**
     * Stores the flag used to show the hot badge on every row type.
     */
    fun isHotLayout(isHot: Boolean) {
        this.isHot = isHot
    }

    /**
     * Called by the base adapter for each visible row, with a recycled holder. Every view the
     * branch touches is explicitly set to visible or gone, because the holder may still carry the
     * previous item's state. The addOnClickListener calls register child views whose clicks the
     * base adapter reports to the host's item-child click listener, where the host tells the
     * clicked target apart by view id.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            // Article rows show a cover, title, optional abstract, counts and an optional
            // attribution line, with clickable cover and container.
            TYPE_ARTICLE -> {
                val recommend = item as HomeRecommend
                holder.addOnClickListener(R.id.main_pic_iv)
                holder.addOnClickListener(R.id.container)
                // The header only appears in the first row, and only when a positive total was
                // supplied. Every other position hides it, so a recycled first-row holder does not
                // leak the header further down.
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏" + total + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                // An abstract that is null or empty hides the abstract view entirely instead of
                // leaving a blank line.
                holder.getView<TextView>(R.id.tv_contents).apply {
                    val content = recommend.abstractContent
                    if (!content.isNullOrEmpty()) {
                        visibility = View.VISIBLE
                        text = content
                    } else {
                        visibility = View.GONE
                    }
                }
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                // The liked state picks between the filled and outline like icons, and the counts
                // are written as plain numbers.
                likeIv.setImageDrawable(drawable(if (recommend.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.tv_read_num).text = "阅读 ${recommend.viewCount}"
                holder.getView<TextView>(R.id.like_tv).text = recommend.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = recommend.commentCount.toString()
                holder.getView<TextView>(R.id.title_tv).text = recommend.title
                val mainPicIv = holder.getView<ImageView>(R.id.main_pic_iv)
                GlideUtils.loadImage(mContext, recommend.coverId, mainPicIv)
                val from = holder.getView<TextView>(R.id.tv_from_info)
                val source = recommend.source
                val oriAuthor = recommend.oriAuthor
                // The attribution line is shown only for items whose source exists, is not LOCAL,
                // and has a non-empty original author. Any other combination hides it.
                if (source != null && source.name != "LOCAL" && !oriAuthor.isNullOrEmpty()) {
                    from.visibility = View.VISIBLE
                    from.text = "来自 " + oriAuthor//来源
                } else {
                    holder.getView<TextView>(R.id.tv_from_info).visibility = View.GONE
                }
            }
            // Topic rows show an author header, clickable tagged content, pictures as either a
            // grid or a single sized image, counts and inline comments. Many child views are
            // registered for clicks so the host can route avatar, content, picture, like, comment,
            // share and follow taps separately.
            TYPE_RECOMMEND_TOPIC -> {
                val recommend = item as HomeRecommend
                holder.addOnClickListener(R.id.avatar_civ)
                holder.addOnClickListener(R.id.nickname_tv)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.re_comment_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.content_ll)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.reviews_layout)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.width_pic)
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.follow_iv)
                holder.addOnClickListener(R.id.tv_type)
                holder.addOnClickListener(R.id.rl_image)
                // The follow button is only shown for other users' posts that the viewer does not
                // follow yet, and the designation and VIP badges come from the author.
                val tv_type = holder.getView<TextView>(R.id.tv_type)
                setIsFollow(tv_type, recommend)
                val ivVip = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)
                setTitleOrLevel(ivVip, tvDesignation, recommend)
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏" + total + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                // Topic, exhibition and video rows take the avatar and nickname from author, while
                // artwork rows take them from op.
                val fileId = recommend.author.avatarId
                val avatarCiv = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (avatarCiv != null) {
                    GlideUtils.loadImage(mContext, fileId, avatarCiv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = recommend.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = recommend.momentCreatedDate
                val contents = recommend.content
                // Non-empty content is rendered through CommonUtils.getClickableHtml with the
                // item's tag and plate id, and LinkMovementMethod is installed so the links in it
                // receive taps.
                if (!contents.isNullOrEmpty()) {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.text = contents//分享内容
                    // Runs once, just before the next draw, after layout has produced a line
                    // count. The listener removes itself first so it does not fire on later
                    // frames. When there are more than three lines it keeps the text up to the end
                    // of line index 3, drops three characters and appends an ellipsis. For
                    // example, with getLineEnd(3) at 120, characters 0 to 116 are kept plus the
                    // ellipsis. The cut text is rebuilt as clickable HTML. Returning false cancels
                    // this frame so the view draws again with the shortened text.
                    tv.viewTreeObserver.addOnPreDrawListener(
                            object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    tv.viewTreeObserver.removeOnPreDrawListener(this)
                                    if (tv.lineCount > 3) {
                                        val lineEndIndex = tv.layout.getLineEnd(3)
                                        var text = tv.text.subSequence(0, lineEndIndex - 3).toString() + "..."
                                        tv.text = CommonUtils.getClickableHtml(mContext, recommend.tag, text, recommend.plateId)
                                    }
                                    return false
                                }
                            })
                    // This runs before the pre-draw listener fires, so the listener later reads
                    // this clickable text. Its toString call drops the spans, which is why the
                    // listener wraps the cut text again.
                    tv.text = CommonUtils.getClickableHtml(mContext, recommend.tag, contents, recommend.plateId)
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.visibility = if (TextUtils.isEmpty(tv.text)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }
                // The picture container is shown only when the item has a main picture id.
                holder.getView<ViewGroup>(R.id.main_pic_rl).visibility = if (recommend.mainPicId == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                val picRV = holder.getView<RecyclerView>(R.id.content_rv)
                val rl_image = holder.getView<RelativeLayout>(R.id.rl_image)
                val iv_gif = holder.getView<ImageView>(R.id.iv_gif)
                val iv_image = holder.getView<ImageView>(R.id.iv_image)
                val iv_image_lang_logo = holder.getView<ImageView>(R.id.iv_image_lang_logo)
                // Both picture areas start hidden so a recycled row never shows the previous
                // item's pictures. One of them is reopened below only when this item has pictures.
                picRV.visibility = View.GONE
                rl_image.visibility = View.GONE
                if (recommend.pics.isNotEmpty()) {
                    // Several pictures go into a three-column grid with its own adapter. Tapping a
                    // cell opens the photo viewer at that position with every picture's path and
                    // size. Both are asserted non-null, so a picture missing either throws when
                    // tapped.
                    if (recommend.pics.size > 1) {
                        picRV.visibility = View.VISIBLE
                        picRV.layoutManager = GridLayoutManager(mContext, 3)
                        val picAdapter = RecommendPicAdapter(recommend.pics)
                        picAdapter.setOnItemChildClickListener { _, _, position ->
                            if (recommend.pics.isNotEmpty()) {
                                PhotoViewActivity.start(
                                        picRV.context, position,
                                        recommend.pics.map { it.filePath!! },
                                        recommend.pics.map { it.fileSize!! }
                                )
                            }
                        }
                        picRV.adapter = picAdapter
                    } else {
                        // A single picture picks its box by orientation. Wider than tall uses the
                        // landscape box, taller than wide uses the portrait box, and equal sides
                        // use the full-width box. The long-image marker shows when width divided
                        // by height exceeds 2 for landscape, or height divided by width reaches 2
                        // for portrait. For equal sides the ratio is 1, so the marker stays
                        // hidden. Width and height are asserted non-null.
                        if (recommend.pics.first().width!! > recommend.pics.first().height!!) {
                            setImageLayoutParams("0", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().width!! / recommend.pics.first().height!! > 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        } else if (recommend.pics.first().height!! > recommend.pics.first().width!!) {
                            setImageLayoutParams("1", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().height!! / recommend.pics.first().width!! >= 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        } else {
                            setImageLayoutParams("2", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().height!! / recommend.pics.first().width!! >= 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        }
                    }
                }
                val likeIv1 = holder.getView<ImageView>(R.id.like_iv)
                likeIv1.setImageDrawable(drawable(if (recommend.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.like_tv).text = recommend.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = recommend.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = recommend.viewCount.toString()
                // With a main picture id the content is limited to three lines, without one to
                // five. OnGlobalLayoutListenerByEllipSize is given the text view and that same
                // line count.
                if (!TextUtils.isEmpty(recommend.mainPicId)) {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.maxLines = 3
                    tv.viewTreeObserver.addOnGlobalLayoutListener(
                            OnGlobalLayoutListenerByEllipSize(tv, 3))
                } else {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.maxLines = 5
                    tv.viewTreeObserver.addOnGlobalLayoutListener(
                            OnGlobalLayoutListenerByEllipSize(tv, 5))
                }
                // Dispatching a global layout runs the listeners registered on this tree right
                // away instead of waiting for the next layout pass. postInvalidate then schedules
                // a redraw from any thread.
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()
                val reviewsLayout = holder.getView<ViewGroup>(R.id.reviews_layout)
                // The reviews container is emptied before adding a fresh ReviewsLayout. Otherwise
                // a recycled row would stack the previous item's comments under the new ones.
                reviewsLayout.removeAllViews()
                reviewsLayout.addView(ReviewsLayout(mContext, recommend.comments, recommend.commentCount))
            }
            // Exhibition posts bind like topics, but always show the user header and add an
            // exhibition card with its cover and name. The nickname view is asserted non-null.
            TYPE_RECOMMEND_EXHIBITION -> {
                val recommend = item as HomeRecommend
                holder.addOnClickListener(R.id.avatar_civ)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.re_comment_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.reviews_layout)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.exhibition_layout)
                holder.addOnClickListener(R.id.width_pic)
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.follow_iv)
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.tv_type)
                holder.addOnClickListener(R.id.rl_image)

                val tv_type = holder.getView<TextView>(R.id.tv_type)
                setIsFollow(tv_type, recommend)
                val ivVip = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)
                setTitleOrLevel(ivVip, tvDesignation, recommend)
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏" + total + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                val avatarCiv = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (avatarCiv != null) {
                    GlideUtils.loadImage(mContext, recommend.author.avatarId, avatarCiv)
                }
                holder.getView<TextView>(R.id.nickname_tv)!!.text = recommend.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = recommend.momentCreatedDate
                holder.getView<LinearLayout>(R.id.ll_user).visibility = View.VISIBLE
                val contents = recommend.content
                // Same two-step content rendering as topic rows: a one-shot pre-draw truncation
                // after four lines of layout, plus clickable HTML and link movement.
                if (!contents.isNullOrEmpty()) {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.text = contents//分享内容
                    tv.viewTreeObserver.addOnPreDrawListener(
                            object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    tv.viewTreeObserver.removeOnPreDrawListener(this)
                                    if (tv.lineCount > 3) {
                                        val lineEndIndex = tv.layout.getLineEnd(3)
                                        var text = tv.text.subSequence(0, lineEndIndex - 3).toString() + "..."
                                        tv.text = CommonUtils.getClickableHtml(mContext, recommend.tag, text, recommend.plateId)
                                    }
                                    return false
                                }
                            })
                    tv.text = CommonUtils.getClickableHtml(tv.context, recommend.tag, contents, recommend.plateId)
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.visibility = if (TextUtils.isEmpty(tv.text)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    // Empty content clears the text instead of hiding the view directly, so the
                    // check below hides it.
                    holder.getView<TextView>(R.id.content_tv).text = ""
                }
                // Visibility is recomputed from the text the view now holds, which is empty for
                // empty content.
                val tv = holder.getView<TextView>(R.id.content_tv)
                tv.visibility = if (TextUtils.isEmpty(tv.text)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // The line limit here depends on whether the item has pictures: five lines with
                // none, three otherwise. Topic and video rows use the main picture id instead.
                if (recommend.pics.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 5
                    val textView = holder.getView<TextView>(R.id.content_tv)
                    val observer = textView.viewTreeObserver
                    observer.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 5))

                } else {
                    holder.getView<TextView>(R.id.content_tv).maxLines = 3
                    val textView = holder.getView<TextView>(R.id.content_tv)
                    val observer = textView.viewTreeObserver
                    observer.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView<TextView>(R.id.content_tv), 3))
                }
                val picRV = holder.getView<RecyclerView>(R.id.content_rv)
                val rl_image = holder.getView<RelativeLayout>(R.id.rl_image)
                val iv_gif = holder.getView<ImageView>(R.id.iv_gif)
                val iv_image = holder.getView<ImageView>(R.id.iv_image)
                val iv_image_lang_logo = holder.getView<ImageView>(R.id.iv_image_lang_logo)
                // The picture handling matches topic rows: hide both areas, then use a
                // three-column grid for several pictures or an orientation-sized single image for
                // one.
                picRV.visibility = View.GONE
                rl_image.visibility = View.GONE
                if (recommend.pics.isNotEmpty()) {
                    if (recommend.pics.size > 1) {
                        picRV.visibility = View.VISIBLE
                        picRV.layoutManager = GridLayoutManager(mContext, 3)
                        val picAdapter = RecommendPicAdapter(recommend.pics)
                        picAdapter.setOnItemChildClickListener { _, _, position ->
                            if (recommend.pics.isNotEmpty()) {
                                PhotoViewActivity.start(
                                        picRV.context, position,
                                        recommend.pics.map { it.filePath!! },
                                        recommend.pics.map { it.fileSize!! }
                                )
                            }
                        }
                        picRV.adapter = picAdapter
                    } else {
                        if (recommend.pics.first().width!! > recommend.pics.first().height!!) {
                            setImageLayoutParams("0", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().width!! / recommend.pics.first().height!! > 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        } else if (recommend.pics.first().height!! > recommend.pics.first().width!!) {
                            setImageLayoutParams("1", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().height!! / recommend.pics.first().width!! >= 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        } else {
                            setImageLayoutParams("2", rl_image)
                            glideImageView("", recommend.pics.first().filePath, iv_image, iv_gif)
                            if (recommend.pics.first().height!! / recommend.pics.first().width!! >= 2) {
                                iv_image_lang_logo.visibility = View.VISIBLE
                            } else {
                                iv_image_lang_logo.visibility = View.GONE
                            }
                        }
                    }
                }

                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                likeIv.setImageDrawable(drawable(if (recommend.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.like_tv).text = recommend.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = recommend.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = recommend.viewCount.toString()
                val reviewsLayout = holder.getView<ViewGroup>(R.id.reviews_layout)
                reviewsLayout.removeAllViews()
                reviewsLayout.addView(ReviewsLayout(mContext, recommend.comments, recommend.commentCount))
                // The exhibition card always loads the exhibition's main picture and name, so the
                // item's exhibition object must be present.
                val exhibitionPic = holder.getView<ImageView>(R.id.exhibition_pic)
                val exhibitionName = holder.getView<TextView>(R.id.exhibition_name)
                GlideUtils.loadImage(mContext, recommend.exhibition.mainPicId, exhibitionPic)
                exhibitionName.text = recommend.exhibition.name
            }
            // Artwork rows use op as the owner. They have no collected-count header, no follow
            // button and no grid, and the single image comes from mainPic instead of pics. Sale
            // details are added when the artwork is for sale.
            TYPE_RECOMMEND_ARTWORK -> {
                val recommend = item as HomeRecommend
                holder.addOnClickListener(R.id.avatar_civ)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.re_comment_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.reviews_layout)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.tv_negotiation)
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.rl_image)
                val ivVip = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)
                setTitleOrLevel(ivVip, tvDesignation, recommend)
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                val avatarCiv = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (avatarCiv != null) {
                    GlideUtils.loadImage(mContext, recommend.op.avatarId, avatarCiv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = recommend.op.nickname
                holder.getView<TextView>(R.id.moment_tv).text = recommend.momentCreatedDate
                val rl_image = holder.getView<RelativeLayout>(R.id.rl_image)
                val iv_gif = holder.getView<ImageView>(R.id.iv_gif)
                val iv_image = holder.getView<ImageView>(R.id.iv_image)
                val iv_image_lang_logo = holder.getView<ImageView>(R.id.iv_image_lang_logo)
                rl_image.visibility = View.GONE
                // Orientation rules match the single-picture case of topic rows: landscape,
                // portrait or square box, with the long-image marker when the longer side is at
                // least about twice the shorter one.
                if (recommend.mainPic.width > recommend.mainPic.height) {
                    setImageLayoutParams("0", rl_image)
                    glideImageView("", recommend.mainPic.filePath, iv_image, iv_gif)
                    if (recommend.mainPic.width / recommend.mainPic.height > 2) {
                        iv_image_lang_logo.visibility = View.VISIBLE
                    } else {
                        iv_image_lang_logo.visibility = View.GONE
                    }
                } else if (recommend.mainPic.height > recommend.mainPic.width) {
                    setImageLayoutParams("1", rl_image)
                    glideImageView("", recommend.mainPic.filePath, iv_image, iv_gif)
                    if (recommend.mainPic.height / recommend.mainPic.width >= 2) {
                        iv_image_lang_logo.visibility = View.VISIBLE
                    } else {
                        iv_image_lang_logo.visibility = View.GONE
                    }
                } else {
                    setImageLayoutParams("2", rl_image)
                    glideImageView("", recommend.mainPic.filePath, iv_image, iv_gif)
                    if (recommend.mainPic.height / recommend.mainPic.width >= 2) {
                        iv_image_lang_logo.visibility = View.VISIBLE
                    } else {
                        iv_image_lang_logo.visibility = View.GONE
                    }
                }
                // The price and negotiation button appear only for works marked SELL that belong
                // to someone other than the signed-in user, so owners never see the negotiation
                // button on their own works.
                if (recommend.sell.name == "SELL" && Prefs.userId != recommend.op.id) {
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.GONE
                }
                holder.getView<TextView>(R.id.tv_name).text = recommend.name
                holder.getView<TextView>(R.id.tv_category).text = recommend.category.name
                // The price goes through getPrice, which abbreviates large amounts with a
                // one-decimal unit suffix.
                holder.getView<TextView>(R.id.tv_price).text = getPrice(recommend.price)

                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                likeIv.setImageDrawable(drawable(if (recommend.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.like_tv).text = recommend.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = recommend.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = recommend.viewCount.toString()
                val reviewsLayout = holder.getView<ViewGroup>(R.id.reviews_layout)
                reviewsLayout.removeAllViews()
                reviewsLayout.addView(ReviewsLayout(mContext, recommend.comments, recommend.commentCount))
            }
            TYPE_RECOMMEND_VIDEO -> {
                val recommend = item as HomeRecommend
                holder.addOnClickListener(R.id.avatar_civ)
                holder.addOnClickListener(R.id.nickname_tv)
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.re_comment_tv)
                holder.addOnClickListener(R.id.like_iv)
                holder.addOnClickListener(R.id.like_tv)
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.content_ll)
                holder.addOnClickListener(R.id.comment_iv)
                holder.addOnClickListener(R.id.comment_tv)
                holder.addOnClickListener(R.id.reviews_layout)
                holder.addOnClickListener(R.id.share_iv)
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.tv_type)
                val follow_iv = holder.getView<TextView>(R.id.tv_type)
                setIsFollow(follow_iv, recommend)
                val iv_video_review = holder.getView<ImageView>(R.id.iv_video_review)
                val ivVip = holder.getView<ImageView>(R.id.iv_vip)
                val tvDesignation = holder.getView<TextView>(R.id.tv_designation)
                val tv_copyright = holder.getView<TextView>(R.id.tv_copyright)
                setTitleOrLevel(ivVip, tvDesignation, recommend)
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏" + total + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }
                // The status badge is only updated when a check status exists. UNCHECK and REJECT
                // each set their own icon and any other status hides the badge. With a null status
                // the badge keeps whatever the recycled row last showed.
                recommend.checkStatus?.apply {
                    if (name == "UNCHECK") {
                        iv_video_review.setBackgroundResource(R.mipmap.icon_video_review)
                        iv_video_review.visibility = View.VISIBLE
                    } else if (name == "REJECT") {
                        iv_video_review.setBackgroundResource(R.mipmap.icon_video_review_no)
                        iv_video_review.visibility = View.VISIBLE
                    } else {
                        iv_video_review.visibility = View.GONE
                    }
                }
                val avatarCiv = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (avatarCiv != null) {
                    GlideUtils.loadImage(mContext, recommend.author.avatarId, avatarCiv)
                }
                holder.getView<TextView>(R.id.nickname_tv).text = recommend.author.nickname
                holder.getView<TextView>(R.id.moment_tv).text = recommend.momentCreatedDate
                tv_copyright.text = "©${recommend.author.nickname}/艺下"//版权
                val contents = recommend.content
                if (!contents.isNullOrEmpty()) {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.text = contents//分享内容
                    tv.viewTreeObserver.addOnPreDrawListener(
                            object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    tv.viewTreeObserver.removeOnPreDrawListener(this)
                                    if (tv.lineCount > 3) {
                                        val lineEndIndex = tv.layout.getLineEnd(3)
                                        var text = tv.text.subSequence(0, lineEndIndex - 3).toString() + "..."
                                        tv.text = CommonUtils.getClickableHtml(mContext, recommend.tag, text, recommend.plateId)
                                    }
                                    return false
                                }
                            })
                    tv.text = CommonUtils.getClickableHtml(tv.context, recommend.tag, contents, recommend.plateId)
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.visibility = if (TextUtils.isEmpty(tv.text)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    holder.getView<TextView>(R.id.content_tv).visibility = View.GONE
                }

                val rl_image = holder.getView<RelativeLayout>(R.id.rl_image)
                val tv_time = holder.getView<TextView>(R.id.tv_time)
                val iv_image = holder.getView<ImageView>(R.id.iv_image)
                rl_image.visibility = View.GONE
                // The duration label is only written when a duration string is present. Otherwise
                // it keeps its previous text.
                recommend.duration.apply {
                    if (!recommend.duration.isNullOrEmpty()) {
                        tv_time.text = DateUtils.secondToString(recommend.duration)
                    }
                }

                // Picks the cover box from the resolution string. A missing resolution, or one
                // without an x, uses the landscape box. Otherwise the two parts are parsed as
                // integers: for example 720x1280 gives 720 < 1280, so the portrait box is used,
                // and 1920x1080 or 1080x1080 use landscape. A non-numeric part makes toInt throw
                // NumberFormatException.
                recommend.resolution.apply {
                    if (recommend.resolution.isNullOrEmpty()) {
                        Log.i("=====", "是null --------->${recommend.resolution}")
                        setImageLayoutParams("0", rl_image)
                        glideImageView("", recommend.cover.filePath, iv_image, null)
                    } else {
                        // 分辨率格式为 宽x高
                        if (recommend.resolution.contains('x')) {
                            var splits = recommend.resolution.split('x')
                            if (splits.get(0).toInt() < splits.get(1).toInt()) {
                                Log.i("=====", "竖向显示 ")
                                setImageLayoutParams("1", rl_image)
                                glideImageView("", recommend.cover.filePath, iv_image, null)
                            } else {
                                setImageLayoutParams("0", rl_image)
                                glideImageView("", recommend.cover.filePath, iv_image, null)
                            }
                        } else {
                            setImageLayoutParams("0", rl_image)
                            glideImageView("", recommend.cover.filePath, iv_image, null)
                        }
                    }
                }

                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                likeIv.setImageDrawable(drawable(if (recommend.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
                holder.getView<TextView>(R.id.like_tv).text = recommend.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = recommend.commentCount.toString()
                holder.getView<TextView>(R.id.tv_read_num).text = recommend.viewCount.toString()
                // Same three-or-five line limit keyed on the main picture id as topic rows,
                // followed by an immediate global layout dispatch and a redraw.
                if (!TextUtils.isEmpty(recommend.mainPicId)) {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.maxLines = 3
                    tv.viewTreeObserver.addOnGlobalLayoutListener(
                            OnGlobalLayoutListenerByEllipSize(tv, 3))
                } else {
                    val tv = holder.getView<TextView>(R.id.content_tv)
                    tv.maxLines = 5
                    tv.viewTreeObserver.addOnGlobalLayoutListener(
                            OnGlobalLayoutListenerByEllipSize(tv, 5))
                }
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()
                val reviewsLayout = holder.getView<ViewGroup>(R.id.reviews_layout)
                reviewsLayout.removeAllViews()
                reviewsLayout.addView(ReviewsLayout(mContext, recommend.comments, recommend.commentCount))
            }
        }
    }

    /**
     * @param ivVip             VIP勋章标识
     * @param tvDesignation     称谓
     *
     */

    private fun setTitleOrLevel(ivVip: ImageView, tvDesignation: TextView, item: HomeRecommend) {

        // Tapping the designation always opens MyDesignationActivity, whichever user's badge was
        // tapped.
        tvDesignation.setOnClickListener { click ->
            MyDesignationActivity.start()
        }

        // Artwork rows read badges from op, all other types from author. A null membership level
        // or title leaves the corresponding badge as the recycled row had it.
        if (item.dtype == "artwork") {
            // The VIP badge shows for any membership level above zero and hides at zero or below.
            item.op.membershipLevel?.apply {
                ivVip.visibility = if (level > 0) View.VISIBLE else View.GONE
            }
            item.op.title?.apply {
                level?.apply {
                    // Each known title level gets its own rounded background. An unknown level
                    // name leaves the background unchanged.
                    when (name) {
                        "SENIOR" -> {//高级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_high_8dp)
                        }
                        "RARE" -> {          //稀有艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        }
                        "PRIMARY" -> {       //初级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_early_8dp)
                        }
                        "INTERMEDIATE" -> {  //中级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_in_8dp)
                        }
                    }
                }
                // When a name is present the designation becomes visible and shows its label. A
                // null name hides it.
                name?.apply {
                    tvDesignation.visibility = View.VISIBLE
                    tvDesignation.text = label

                } ?: let { tvDesignation.visibility = View.GONE }
            }
        } else {
            item.author.membershipLevel?.apply {
                ivVip.visibility = if (level > 0) View.VISIBLE else View.GONE
            }
            item.author.title?.apply {
                level?.apply {
                    when (name) {
                        "SENIOR" -> {//高级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_high_8dp)
                        }
                        "RARE" -> {          //稀有艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        }
                        "PRIMARY" -> {       //初级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_early_8dp)
                        }
                        "INTERMEDIATE" -> {  //中级艺术家
                            tvDesignation.setBackgroundResource(R.drawable.bg_in_8dp)
                        }
                    }
                }
                name?.apply {
                    tvDesignation.visibility = View.VISIBLE
                    tvDesignation.text = label

                } ?: let { tvDesignation.visibility = View.GONE }
            }
        }
    }

    /**
     * Own posts leave the follow view untouched, so the layout's default visibility decides for
     * them. Other users' posts show the follow view only while the viewer does not follow the
     * owner yet. Artwork uses op, other types use author.
     */
    private fun setIsFollow(followTv: TextView, item: HomeRecommend) {
        if (item.dtype == "artwork") {
            if (Prefs.userId != item.op.id) {
                followTv.visibility = if (item.op.isFollow) View.GONE else View.VISIBLE
            }
        } else {
            if (Prefs.userId != item.author.id) {
                followTv.visibility = if (item.author.isFollow) View.GONE else View.VISIBLE
            }
        }
    }

    //设置图片层宽高
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout) {
        rlImage.visibility = View.VISIBLE
        val width: Double
        val height: Double
        when (flag) {
            "0" -> {//横
                width = QMUIDisplayHelper.getScreenWidth(mContext).toDouble() * 2.0 / 3.0
                height = width * 3.00 / 4.00
            }
            "1" -> {//竖
                width = QMUIDisplayHelper.getScreenWidth(mContext).toDouble() / 2.0
                height = width * 4.00 / 3.00
            }
            else -> {//正方形
                width = QMUIDisplayHelper.getScreenWidth(mContext).toDouble() - QMUIDisplayHelper.dpToPx(32).toDouble()
                height = QMUIDisplayHelper.dpToPx(180).toDouble()
            }
        }

        // Fractions are truncated by toInt, so a 1081 px screen in landscape mode gives 720 by 540
        // from 720.67 by 540.5.
        rlImage.layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
    }

    /**
     * GIF paths load a cover image extracted from the GIF and show the GIF badge. Other paths load
     * through picLoadUrl with the given filters, which are always empty in this adapter, and hide
     * the badge. A null gifView skips the badge, as video rows do.
     */
    fun glideImageView(filters: String, filePath: String?
                       , imageView: ImageView, gifView: ImageView?
    ) {
        val picUrl: String
        if (CommonUtils.isGif(filePath)) {
            picUrl = ImageUrlUtils.picLoadExtractCoverUrl(filePath)
            gifView?.visibility = View.VISIBLE
        } else {
            picUrl = ImageUrlUtils.picLoadUrl(filters, filePath)
            gifView?.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, picUrl, imageView)
    }

    /**
     * Formats a price for display. Above 99999999 it divides by 100000000 and appends the
     * hundred-million unit, and above 9999 it divides by 10000 and appends the ten-thousand unit.
     * Both keep one decimal with ROUND_HALF_DOWN. For example 123456 gives 12.3456, shown as 12.3
     * with the ten-thousand unit, 150000000 gives 1.5 with the hundred-million unit, and 9999
     * stays as is. BigDecimal is built from the double result, so rounding works on its exact
     * binary value.
     */
    private fun getPrice(price: Long): String {
        var displayStr = price.toString()
        if (price > 99999999) {
            displayStr = BigDecimal(price.toDouble() / 100000000).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "亿"
        } else if (price > 9999) {
            displayStr = BigDecimal(price.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "万"
        }
        return displayStr
    }
}
