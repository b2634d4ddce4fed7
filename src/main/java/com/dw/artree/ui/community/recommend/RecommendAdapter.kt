/*
 * Binds five kinds of feed entries, each cast to HomeRecommend, into RecyclerView rows through
 * BaseMultiItemQuickAdapter, picking a layout by item type. Callers first set shared state: the
 * collection total and name, a search keyword, the hot flag and the page kind. That state applies
 * to every row, and it only shows up once rows are bound again, because the setters do not notify
 * the adapter. convert registers child click ids so taps reach the adapter's item-child click
 * listener, then fills views using shared helpers for the follow button, the title badge,
 * single-image sizing, GIF-aware loading and price text. Holders are reused, so a view shown for
 * one item has to be hidden again for the next, and the branches below reset visibility before or
 * while filling.
 */
package com.dw.artree.ui.community.recommend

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
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.OnGlobalLayoutListenerByEllipSize
import com.dw.artree.drawable
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Pic
import com.dw.artree.ui.common.ReviewsLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

/**
 * Item types 1 to 5 are mapped to layouts in init, and convert switches on the same numbers,
 * binding nothing for any other value. The constructor list defaults to empty, so the adapter can
 * be created before any data exists.
 */
class RecommendAdapter(data: List<MultiItemEntity> = listOf()) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * 收藏总数
     */
    var total: Int = 0
    /**
     * Text appended after the count in the header of the first row. The header reads 共收藏, then the
     * total, then 条, then this name, so a total of 12 gives 共收藏12条 followed by name.
     */
    var name: String = ""

    /**
     * 搜索关键字
     */
    var tagStr = ""

    var selectedItem: HomeRecommend? = null

    /**
     * 是否为热门话题
     */
    private var isHot: Boolean = false

    /**
     * A non-empty keyword makes convert pass article titles (type 1) and post and video text
     * (types 2 and 5) through CommonUtils.matcherSearchText together with the keyword. An empty
     * string turns that step off. The change only shows on rows bound after the call.
     */
    fun setTag(tagStr: String) {
        this.tagStr = tagStr
    }


    /**
     * The header appears only on the row at layout position 0, and only when totalNum is above
     * zero. A count of 0 or below therefore hides it on every row.
     */
    fun setTotalNum(totalNum: Int, name: String) {
        this.total = totalNum
        this.name = name
    }

    /**
     * One flag for the whole adapter, not per item. When it is true, rows of all five types show
     * the iv_hot icon; when it is false, all of them hide it.
     */
    fun isHotLayout(isHot: Boolean) {
        this.isHot = isHot
    }

    /**
     * Only the exact value personal changes behaviour. With it, rows with several pictures use
     * PersonalPicAdapter for the grid; any other value, including the empty default, gives
     * RecommendPicAdapter.
     */
    fun setTypePages(type: String) {
        this.typePage = type
    }

    /**
     * 区分：推荐、个人主页
     */
    var typePage = ""



    /**
     * Registers one layout per item type. These numbers must match the cases in convert, because
     * each case looks up the view ids it expects in its own layout; a mismatch would bind against
     * a layout that lacks them.
     */
    init {
        addItemType(1, R.layout.item_community_article)
        addItemType(2, R.layout.item_recommend_topic)
        addItemType(3, R.layout.item_recommend_exhibition_reviews)
        addItemType(4, R.layout.item_recommend_artwork_reviews)
        addItemType(5, R.layout.item_recommend_video)
    }

    /**
     * Called on every bind of a reused holder. Each case casts the item to HomeRecommend, so an
     * entity of another class carrying one of these types would throw ClassCastException.
     * addOnClickListener only registers an id. What a tap actually does is decided by whoever sets
     * the adapter's item-child click listener, which receives the tapped view and its id.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MultiItemEntity
    ) {

        when (item.itemType) {
            // Article case. Besides the like, count and comment bindings shared with the other
            // cases, it shows an optional summary and a cover from coverId. It also picks one of
            // two avatar styles from author.fetcher, and the title gets the keyword step when
            // tagStr is set.
            1 -> {
                //1. 文章
                val data = item as HomeRecommend
                // 封面被点击
                holder.addOnClickListener(R.id.img_iv)
                // 头像被点击
                holder.addOnClickListener(R.id.avatar_civ)
                // 空降头像被点击
                holder.addOnClickListener(R.id.avatar_criv)
                // 整个区域被点击
                holder.addOnClickListener(R.id.container)
                // 点赞图标被点击
                holder.addOnClickListener(R.id.like_iv)
                // 点赞文字被点击
                holder.addOnClickListener(R.id.like_tv)
                // 分享图标被点击
                holder.addOnClickListener(R.id.share_iv)
                // 关注被点击
                holder.addOnClickListener(R.id.tvFollow)
                val tvFollow = holder.getView<TextView>(R.id.tvFollow)

                setIsFollow(tvFollow, data)
                // 会员标识
                val ivVip = holder.getView<ImageView>(R.id.ivVip)
                // 头像右边标题
                val andTitle = holder.getView<TextView>(R.id.tvAndTitle)
                // 内容
                val contentTv = holder.getView<TextView>(R.id.tv_content)
                // 标题
                val titleTvNew = holder.getView<TextView>(R.id.tvTitle)

                // 设置标题，等级
                setTitleOrLevel(ivVip, andTitle, data)

                // The collection header belongs only to the first row: position 0 with a positive
                // total shows it. Every other row hides it, so a holder reused away from position
                // 0 does not carry it along. The same rule is repeated in the post, exhibition and
                // video cases.
                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏$total" + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                // 判断是否为热门话题
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }

                //点赞
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                // The filled icon marks an item the current user already liked. Both outcomes set
                // an image, so a reused row never keeps the previous item's like state.
                val like = if (data.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like
                likeIv.setImageDrawable(drawable(like))
                //昵称
                holder.getView<TextView>(R.id.nickname_tv).text = data.author.nickname
                //时间
                holder.getView<TextView>(R.id.tv_time).text = data.momentCreatedDate
                //标题
                if (tagStr.isNotEmpty()) {
                    // With a keyword set, the title comes from CommonUtils.matcherSearchText given
                    // a color string, the title and the keyword. Otherwise the plain title is
                    // assigned, which also replaces any earlier styled result on a reused row.
                    titleTvNew.text =
                        CommonUtils.matcherSearchText("#0D94BE", data.title, tagStr)
                } else {
                    titleTvNew.text = data.title
                }


                //浏览
                holder.getView<TextView>(R.id.tv_read_num).text = data.viewCount.toString()
                //点赞
                holder.getView<TextView>(R.id.like_tv).text = data.likeCount.toString()
                //评论
                holder.getView<TextView>(R.id.comment_tv).text = data.commentCount.toString()

                //文章摘要
                val abstractContent = data.abstractContent
                //摘要
                if (!abstractContent.isNullOrEmpty()) {
                    // The summary view is hidden when abstractContent is null or empty, so rows
                    // without a summary take no space. When shown, it gets the new text before
                    // display.
                    contentTv.visibility = View.VISIBLE
                    contentTv.text = abstractContent
                } else {
                    contentTv.visibility = View.GONE

                }

                //头像
                if (data.author.fetcher) {
                    //空降
                    holder.getView<ImageView>(R.id.avatar_civ).visibility = View.GONE
                    //时间
                    holder.getView<TextView>(R.id.tv_time).visibility = View.GONE

                    // For fetcher authors, avatar_criv takes the place of avatar_civ and the time
                    // is hidden. The other branch restores avatar_civ and the time and hides
                    // avatar_criv, so a reused row switches correctly between both looks.
                    holder.getView<ImageView>(R.id.avatar_criv).visibility = View.VISIBLE
                    // 空降话题头像
                    val bgAvatarCiv = holder.getView<ImageView>(R.id.avatar_criv)
                    // The avatar is loaded only when avatarId is non-empty. With an empty id, the
                    // view keeps whatever image it last showed on a reused row.
                    if (data.author != null && !TextUtils.isEmpty(data.author.avatarId)) {
                        GlideUtils.loadImage(
                            bgAvatarCiv.context, data.author.avatarId,
                            holder.getView(R.id.avatar_criv)
                        )
                    }


                } else {
                    //头像
                    holder.getView<ImageView>(R.id.avatar_civ).visibility = View.VISIBLE
                    //用户发表
                    holder.getView<ImageView>(R.id.avatar_criv).visibility = View.GONE
                    //时间
                    holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE

                    // 头像
                    val ivAvatar = holder.getView<ImageView>(R.id.avatar_civ)
                    if (data.author != null && !TextUtils.isEmpty(data.author.avatarId)) {
                        GlideUtils.loadImage(
                            ivAvatar.context, data.author.avatarId,
                            holder.getView(R.id.avatar_civ)
                        )
                    }
                }
                //封面
                val picIv = holder.getView<ImageView>(R.id.img_iv)
                // Loading is skipped when getView finds no img_iv in the inflated layout, so a
                // layout without a cover does not reach GlideUtils with a null target.
                if (null != picIv) {
                    GlideUtils.loadImage(mContext, data.coverId, picIv)
                }

                val llComments = holder.getView<ViewGroup>(R.id.ll_comments)
                // The comments container is cleared before a new ReviewsLayout is added. Without
                // this, every rebind of a reused holder would stack one more comments block under
                // the old ones. The layout is built from the item's comments and its commentCount.
                llComments.removeAllViews()
                llComments.addView(ReviewsLayout(mContext, data.comments, data.commentCount))


            }
            // Post case. Text goes through CommonUtils.getClickableHtml, and media is chosen by
            // picture count: none shows nothing, one is sized by its aspect ratio, and more than
            // one fills a three-column grid. A main picture area is shown whenever mainPicId is
            // non-null.
            2 -> {
                //2. 社区话题
                var data = item as HomeRecommend

                //头像被点击
                holder.addOnClickListener(R.id.avatar_civ)
                //昵称
                holder.addOnClickListener(R.id.nickname_tv)
                //话题被点击
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.fl_pic)
                //点赞图标被点击
                holder.addOnClickListener(R.id.like_iv)
                //点赞文字被点击
                holder.addOnClickListener(R.id.like_tv)
                //正文被点击
                holder.addOnClickListener(R.id.content_tv)
                holder.addOnClickListener(R.id.content_ll)
                //评论图片被点击
                holder.addOnClickListener(R.id.comment_iv)
                //评论内容被点击
                holder.addOnClickListener(R.id.comment_tv)
                //评论区被点击
                holder.addOnClickListener(R.id.ll_comments)
                //分享图标被点击
                holder.addOnClickListener(R.id.share_iv)
                //底部图片被点击
                holder.addOnClickListener(R.id.frame_ll)
                //长图
                holder.addOnClickListener(R.id.width_pic)
                //横图
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.iv_pic)
                //是否关注
                holder.addOnClickListener(R.id.tvFollow)
                //单图区域
                holder.addOnClickListener(R.id.rlVideoContainer)



                val tvFollow = holder.getView<TextView>(R.id.tvFollow)

                setIsFollow(tvFollow, data)


                val ivVip = holder.getView<ImageView>(R.id.ivVip)
                val dtvTitle = holder.getView<TextView>(R.id.tvAndTitle)
                setTitleOrLevel(ivVip, dtvTitle, data)



                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏$total" + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }

                //判断是否为热门话题
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }


                //头像
                val bgAvatarCiv = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (null != bgAvatarCiv) {
                    GlideUtils.loadImage(mContext, data.author.avatarId, bgAvatarCiv)
                }
                //昵称
                holder.getView<TextView>(R.id.nickname_tv).text = data.author.nickname

                //时间
                holder.getView<TextView>(R.id.moment_tv).text = data.momentCreatedDate
                //post正文

                if (data != null && data.content != null && data.content.isNotEmpty()) {
                    // Content is set in steps. First the plain text is set, then the
                    // CommonUtils.getClickableHtml result built from tag, content and plateId.
                    // When a keyword is set, that result is passed on to matcherSearchText with
                    // the keyword. The view shows whatever the last assignment left.
                    val tvContent = holder.getView<TextView>(R.id.content_tv)
                    tvContent.text = data.content
                    tvContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            tvContent.viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })
                    if (tagStr.isNotEmpty()) {
                        val clickableHtml = CommonUtils.getClickableHtml(
                            tvContent.context,
                            data.tag,
                            data.content,
                            data.plateId
                        )
                        tvContent.setText(clickableHtml)
                        tvContent.text = CommonUtils.matcherSearchText(
                            "#0D94BE",
                            clickableHtml, tagStr
                        )
                    } else {
                        tvContent.setText(
                            CommonUtils.getClickableHtml(
                                mContext,
                                data.tag,
                                data.content,
                                data.plateId
                            )
                        )
                    }
                    // LinkMovementMethod lets clickable spans in the text react to taps. Without
                    // it, the spans produced by getClickableHtml would render but not respond.
                    tvContent.movementMethod = LinkMovementMethod.getInstance()

                    // Visibility follows the final text rather than data.content. If the
                    // clickable-HTML step yields empty text, the view is hidden even though
                    // content was not empty.
                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    // With null or empty content, the view is only hidden and its old text is left
                    // as it was. Hiding it is what keeps the previous item's post text off this
                    // row.
                    val textView = holder.getView<TextView>(R.id.content_tv)
                    textView.visibility = View.GONE
                }

                // 编辑器
                val mainPicLayout = holder.getView<ViewGroup>(R.id.main_pic_rl)
                // Any non-null mainPicId, including an empty string, shows the main picture area,
                // and null hides it. The line limit further down checks emptiness instead, through
                // TextUtils.isEmpty.
                mainPicLayout.visibility = if (data.mainPicId != null) View.VISIBLE else View.GONE

                val picsRv = holder.getView<RecyclerView>(R.id.rv_pics)
                //单图区域
                val widthLayout = holder.getView<RelativeLayout>(R.id.rlVideoContainer)
                //Gif logo
                val width_pic_gif = holder.getView<ImageView>(R.id.width_pic_gif)
                //单图
                val width_pic = holder.getView<ImageView>(R.id.iv_image)
                //长图logo
                val width_long_iv = holder.getView<ImageView>(R.id.width_long_iv)

                // Both picture areas start hidden on every bind, so an item with no pictures shows
                // neither. Only the branch that matches the picture count turns one back on; for a
                // single picture, setImageLayoutParams makes rlVideoContainer visible again.
                picsRv.visibility = View.GONE
                widthLayout.visibility = View.GONE

                if (data.pics.isNotEmpty()) {
                    // 多个图片 显示
                    if (data.pics.size > 1) {
                        picsRv.visibility = View.VISIBLE
                        // Several pictures go into a three-column grid, with a new
                        // GridLayoutManager and adapter set on every bind, replacing what the
                        // reused RecyclerView held. For example, 5 pictures fill one row of 3 and
                        // a second row of 2, assuming each picture takes one cell.
                        picsRv.layoutManager =
                            GridLayoutManager(mContext, 3)
                        //区分个人主页和其他跳转，item点击事件不同
                        var rvAdapter: BaseQuickAdapter<Pic, BaseViewHolder>
                        if (typePage == "personal") {
                            rvAdapter = PersonalPicAdapter(data.pics)

                            rvAdapter.setOnItemChildClickListener { adapter, view, position ->
                            }
                        } else {
                            rvAdapter = RecommendPicAdapter(data.pics)

                            rvAdapter.setOnItemChildClickListener { adapter, view, position ->
                            }
                        }
                        picsRv.adapter = rvAdapter
                    } else {
                        // 只有一张图片
                        val h = data.pics.first().height!!
                        // The first picture's height and width must be non-null, since the !!
                        // operators throw NullPointerException otherwise. The longer side picks
                        // the flag for setImageLayoutParams: wider than tall gives 0 (landscape
                        // box), taller than wide gives 1 (portrait box), and equal sides give 2
                        // (wide box of fixed height).
                        val w = data.pics.first().width!!
                        when {
                            //横向长的图
                            w > h -> {
                                //设置图片宽高
                                setImageLayoutParams("0", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                // width_pic_gif is passed so that a GIF shows its badge and any
                                // other file hides it. The image lands in iv_image inside the
                                // container sized just above.
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (w / h >= 2) {
                                    // The long-image badge needs the long side to be at least
                                    // twice the short side. For example, 1200 by 600 gives 2 and
                                    // shows the badge, while 1100 by 600 stays below 2 and hides
                                    // it. Both outcomes set visibility, so reused rows do not keep
                                    // a stale badge.
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                            //纵向长的图
                            h > w -> {
                                //设置图片宽高
                                setImageLayoutParams("1", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (h / w >= 2) {
                                    // The same rule applies with the sides swapped: 600 wide and
                                    // 1500 high reaches at least 2 and shows the badge, while 600
                                    // by 1000 hides it.
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                            else -> {
                                //设置图片宽高
                                setImageLayoutParams("2", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (h / w >= 2) {
                                    // This branch is reached only with equal sides, so h / w is 1
                                    // for non-zero sizes and the badge is hidden here.
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                        }
                    }

                }

                //点赞
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                val like = if (data.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like
                likeIv.setImageDrawable(drawable(like))
                //点赞数量
                holder.getView<TextView>(R.id.like_tv).text = data.likeCount.toString()
                //评论数量
                holder.getView<TextView>(R.id.comment_tv).text = data.commentCount.toString()
                //浏览
                holder.getView<TextView>(R.id.tv_read_num).text = data.viewCount.toString()

                // The text is limited to 3 lines when the post has a non-empty mainPicId and to 5
                // lines otherwise, so posts with a main picture stay shorter. setMaxLines takes
                // effect at once, and OnGlobalLayoutListenerByEllipSize is registered with the
                // same count.
                if (!TextUtils.isEmpty(data.mainPicId)) {
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)
                    isHasLines.setMaxLines(3)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 3))

                } else {
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)

                    isHasLines.setMaxLines(5)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 5))
                }
                // dispatchOnGlobalLayout runs the registered global-layout listeners now instead
                // of waiting for the next layout pass. postInvalidate then queues a redraw of the
                // text view on the UI thread.
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()


                val llComments = holder.getView<ViewGroup>(R.id.ll_comments)
                // Cleared before adding, for the same reason as in the article case, so a reused
                // row shows only this item's comments.
                llComments.removeAllViews()
                llComments.addView(ReviewsLayout(mContext, data.comments, data.commentCount))

            }
            // Exhibition review case. It binds like a post, but it always shows the user block
            // ll_user, applies no search keyword to its text, and ends with an exhibition card
            // taken from data.exhibition.
            3 -> {
                //3. 展览
                var data = item as HomeRecommend
                //头像被点击
                holder.addOnClickListener(R.id.avatar_civ)
                //图片被点击
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.fl_pic)
                //点赞图标被点击
                holder.addOnClickListener(R.id.like_iv)
                //点赞文字被点击
                holder.addOnClickListener(R.id.like_tv)
                //正文被点击
                holder.addOnClickListener(R.id.content_tv)
                //评论图片被点击
                holder.addOnClickListener(R.id.comment_iv)
                //评论数被点击
                holder.addOnClickListener(R.id.comment_tv)
                //评论主体被点击
                holder.addOnClickListener(R.id.ll_comments)
                //分享图标被点击
                holder.addOnClickListener(R.id.share_iv)
                //展览被点击
                holder.addOnClickListener(R.id.exhibition_layout)
                //长图被点击
                holder.addOnClickListener(R.id.width_pic)
                //横图被点击
                holder.addOnClickListener(R.id.height_pic)
                holder.addOnClickListener(R.id.iv_pic)
                holder.addOnClickListener(R.id.frame_ll)
                //是否关注
                holder.addOnClickListener(R.id.tvFollow)
                //单图区域
                holder.addOnClickListener(R.id.rlVideoContainer)

                val tvFollow = holder.getView<TextView>(R.id.tvFollow)
                setIsFollow(tvFollow, data)


                val ivVip = holder.getView<ImageView>(R.id.ivVip)
                val dtvTitle = holder.getView<TextView>(R.id.tvAndTitle)
                setTitleOrLevel(ivVip, dtvTitle, data)

                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏$total" + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }

                //判断是否为热门话题
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }

                //头像
                val circleImageView = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (null != circleImageView) {
                    GlideUtils.loadImage(mContext, data.author.avatarId, circleImageView)
                }
                //昵称
                holder.getView<TextView>(R.id.nickname_tv)!!.text = data.author.nickname

                //时间
                holder.getView<TextView>(R.id.moment_tv).text = data.momentCreatedDate

                //用户信息
                val tvContent = holder.getView<LinearLayout>(R.id.ll_user)
                tvContent.visibility = View.VISIBLE

                //post正文

                if (data != null && data.content != null && data.content.isNotEmpty()) {
                    // Same stepwise content setting as the post case, but without the keyword
                    // step, so tagStr has no effect on this row type.
                    val tvContent = holder.getView<TextView>(R.id.content_tv)
                    tvContent.text = data.content
                    tvContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            tvContent.viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })
                    tvContent.setText(
                        CommonUtils.getClickableHtml(
                            tvContent.context,
                            data.tag,
                            data.content,
                            data.plateId
                        )
                    )
                    tvContent.movementMethod = LinkMovementMethod.getInstance()

                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    holder.getView<TextView>(R.id.content_tv).text = ""
                }
                // Visibility is recomputed from whatever the view now holds. When content is empty
                // the text is cleared first, so the view is hidden.
                val textView = holder.getView<TextView>(R.id.content_tv)
                textView.visibility = if (TextUtils.isEmpty(textView.text)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Here the line limit depends on pictures instead of mainPicId: any picture gives
                // 3 lines and none gives 5. No immediate global-layout dispatch follows in this
                // case.
                if (data.pics != null && data.pics.size > 0){
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)
                    isHasLines.setMaxLines(3)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 3))

                }else {
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)

                    isHasLines.setMaxLines(5)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 5))
                }




                // Picture binding repeats the post case: both areas are reset to hidden, then a
                // grid is used for several pictures and the sized single-image box for one.
                val picsRv = holder.getView<RecyclerView>(R.id.rv_pics)
                //单图区域
                val widthLayout = holder.getView<RelativeLayout>(R.id.rlVideoContainer)
                //Gif logo
                val width_pic_gif = holder.getView<ImageView>(R.id.width_pic_gif)
                //单图
                val width_pic = holder.getView<ImageView>(R.id.iv_image)
                //长图logo
                val width_long_iv = holder.getView<ImageView>(R.id.width_long_iv)

                picsRv.visibility = View.GONE
                widthLayout.visibility = View.GONE

                if (data.pics.isNotEmpty()) {
                    // 多个图片 显示
                    if (data.pics.size > 1) {
                        picsRv.visibility = View.VISIBLE
                        picsRv.layoutManager =
                            GridLayoutManager(mContext, 3)
                        //区分个人主页和其他跳转，item点击事件不同
                        var rvAdapter: BaseQuickAdapter<Pic, BaseViewHolder>
                        if (typePage == "personal") {
                            rvAdapter = PersonalPicAdapter(data.pics)

                            rvAdapter.setOnItemChildClickListener { adapter, view, position ->
                            }
                        } else {
                            rvAdapter = RecommendPicAdapter(data.pics)

                            rvAdapter.setOnItemChildClickListener { adapter, view, position ->
                            }
                        }
                        picsRv.adapter = rvAdapter
                    } else {
                        // 只有一张图片
                        val h = data.pics.first().height!!
                        // Same non-null requirement on the first picture's sizes, and the same
                        // flag choice and 2:1 badge rule as in the post case.
                        val w = data.pics.first().width!!
                        when {
                            //横向长的图
                            w > h -> {
                                //设置图片宽高
                                setImageLayoutParams("0", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (w / h >= 2) {
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                            //纵向长的图
                            h > w -> {
                                //设置图片宽高
                                setImageLayoutParams("1", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (h / w >= 2) {
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                            else -> {
                                //设置图片宽高
                                setImageLayoutParams("2", widthLayout)
                                //加载图片
                                val filePath = data.pics.first().filePath
                                glideImageView(
                                    "",
                                    filePath,
                                    width_pic,
                                    width_pic_gif
                                )
                                //长图标识
                                if (h / w >= 2) {
                                    width_long_iv.visibility = View.VISIBLE
                                } else {
                                    width_long_iv.visibility = View.GONE
                                }
                            }
                        }
                    }

                }

                //点赞
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                val like = if (data.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like
                likeIv.setImageDrawable(drawable(like))
                //数量
                holder.getView<TextView>(R.id.like_tv).text = data.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = data.commentCount.toString()
                //浏览
                holder.getView<TextView>(R.id.tv_read_num).text = data.viewCount.toString()


                val llComments = holder.getView<ViewGroup>(R.id.ll_comments)
                // Cleared before adding, as in the article case, so comments from an earlier item
                // do not pile up.
                llComments.removeAllViews()
                llComments.addView(ReviewsLayout(mContext, data.comments, data.commentCount))


                //绑定展览
                // 展览封面
                val exhibitionPic = holder.getView<ImageView>(R.id.exhibition_pic)
                // 展览name
                val exhibitionName = holder.getView<TextView>(R.id.exhibition_name)
                // The card's cover comes from exhibition.mainPicId and its title from
                // exhibition.name, so this item type needs an exhibition object to bind.
                GlideUtils.loadImage(this@RecommendAdapter.mContext, data.exhibition.mainPicId, exhibitionPic)
                exhibitionName.text = data.exhibition.name

            }
            // Single artwork case. Owner data such as avatar and nickname comes from op rather
            // than author, which matches how setTitleOrLevel treats dtype artwork. The main
            // picture always goes through the single-image sizing, and sale state decides whether
            // the negotiation label and price show.
            4 -> {
                //4. 单作品
                val data = item as HomeRecommend

                //头像被点击
                holder.addOnClickListener(R.id.avatar_civ)
                //图片被点击
                holder.addOnClickListener(R.id.main_pic_rl)
                holder.addOnClickListener(R.id.fl_pic)
                //点赞图标被点击
                holder.addOnClickListener(R.id.like_iv)
                //点赞文字被点击
                holder.addOnClickListener(R.id.like_tv)
                //正文被点击
                holder.addOnClickListener(R.id.content_tv)
                //评论图片被点击
                holder.addOnClickListener(R.id.comment_iv)
                //评论数被点击
                holder.addOnClickListener(R.id.comment_tv)
                //评论主体被点击
                holder.addOnClickListener(R.id.ll_comments)
                //分享图标被点击
                holder.addOnClickListener(R.id.share_iv)
                //正在销售被点击
                holder.addOnClickListener(R.id.tv_negotiation)
                holder.addOnClickListener(R.id.frame_ll)
                //主图区域
                holder.addOnClickListener(R.id.rlVideoContainer)

                val ivVip = holder.getView<ImageView>(R.id.ivVip)
                val dtvTitle = holder.getView<TextView>(R.id.tvAndTitle)
                setTitleOrLevel(ivVip, dtvTitle, data)

                //判断是否为热门话题
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }

                //头像
                val circleImageView = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (null != circleImageView) {
                    GlideUtils.loadImage(mContext, data.op.avatarId, circleImageView)
                }
                //昵称
                holder.getView<TextView>(R.id.nickname_tv).text = data.op.nickname

                //时间
                holder.getView<TextView>(R.id.moment_tv).text = data.momentCreatedDate

                //主图
                val wlIv = holder.getView<RelativeLayout>(R.id.rlVideoContainer)
                val gifIv = holder.getView<ImageView>(R.id.width_pic_gif)
                val mainIv = holder.getView<ImageView>(R.id.iv_image)
                val logoIv = holder.getView<ImageView>(R.id.width_long_iv)
                // The container is hidden first, and each of the three branches below calls
                // setImageLayoutParams, which shows it again. It is therefore visible after every
                // bind of this case.
                wlIv.visibility = View.GONE
                // The mainPic width and height drive the same three-way choice and 2:1 long-image
                // badge rule as single pictures in the post case. For example, 800 by 2000 picks
                // the portrait box and shows the badge.
                val h = data.mainPic.height
                val w = data.mainPic.width
                when {
                    //横向长的图
                    w > h -> {
                        //设置图片宽高
                        setImageLayoutParams("0", wlIv)
                        //加载图片
                        val filePath = data.mainPic.filePath
                        glideImageView("", filePath, mainIv, gifIv)
                        //长图标识
                        if (w / h >= 2) {
                            logoIv.visibility = View.VISIBLE
                        } else {
                            logoIv.visibility = View.GONE
                        }
                    }
                    //纵向长的图
                    h > w -> {
                        //设置图片宽高
                        setImageLayoutParams("1", wlIv)
                        //加载图片
                        val filePath = data.mainPic.filePath
                        glideImageView("", filePath, mainIv, gifIv)
                        //长图标识
                        if (h / w >= 2) {
                            logoIv.visibility = View.VISIBLE
                        } else {
                            logoIv.visibility = View.GONE
                        }
                    }
                    else -> {
                        //设置图片宽高
                        setImageLayoutParams("2", wlIv)
                        //加载图片
                        val filePath = data.mainPic.filePath
                        glideImageView("", filePath, mainIv, gifIv)
                        //长图标识
                        if (h / w >= 2) {
                            logoIv.visibility = View.VISIBLE
                        } else {
                            logoIv.visibility = View.GONE
                        }
                    }
                }
                // 作品为销售状态且不是自己的作品时，显示正在销售和价格
                if (data.sell.name == "SELL" && Prefs.userId != data.op.id) {
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.tv_negotiation).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.price_layout).visibility = View.GONE
                }

                //作品名字
                holder.getView<TextView>(R.id.tv_name).text = data.name
                //作品种类
                holder.getView<TextView>(R.id.tv_category).text = data.category.name
                //作品价格
                holder.getView<TextView>(R.id.tv_price).text = getPrice(data.price)

                //点赞
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                val like = if (data.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like
                likeIv.setImageDrawable(drawable(like))
                //数量
                holder.getView<TextView>(R.id.like_tv).text = data.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = data.commentCount.toString()
                //浏览
                holder.getView<TextView>(R.id.tv_read_num).text = data.viewCount.toString()

                val llComments = holder.getView<ViewGroup>(R.id.ll_comments)
                // Cleared before adding, as in the article case.
                llComments.removeAllViews()
                llComments.addView(ReviewsLayout(mContext, data.comments, data.commentCount))

            }
            // Video case. The cover box is sized from the resolution string instead of picture
            // sizes, the duration fills tv_time, and a review icon reflects checkStatus. No GIF
            // badge view is used here.
            5 -> {
                val data = item as HomeRecommend


                holder.addOnClickListener(R.id.avatar_civ) //头像被点击
                holder.addOnClickListener(R.id.nickname_tv) //昵称被点击
                holder.addOnClickListener(R.id.main_pic_rl) // 图片被点击
                holder.addOnClickListener(R.id.fl_pic)
                holder.addOnClickListener(R.id.like_iv) // 点赞图标被点击
                holder.addOnClickListener(R.id.like_tv) // 点赞文字被点击
                holder.addOnClickListener(R.id.content_tv) // 正文被点击
                holder.addOnClickListener(R.id.content_ll)
                holder.addOnClickListener(R.id.comment_iv) // 评论图标被点击
                holder.addOnClickListener(R.id.comment_tv) // 评论文字被点击
                holder.addOnClickListener(R.id.ll_comments) // 评论view被点击
                holder.addOnClickListener(R.id.share_iv) // 分享图标被点击
                holder.addOnClickListener(R.id.frame_ll)
                holder.addOnClickListener(R.id.tvFollow) // 是否关注


                val tvFollow = holder.getView<TextView>(R.id.tvFollow)
                setIsFollow(tvFollow, data)
                //投稿状态
                val ivVideoReview = holder.getView<ImageView>(R.id.iv_video_review)

                // 会员标识
                val ivVip = holder.getView<ImageView>(R.id.ivVip)
                // 头像右边标题
                val andTitle = holder.getView<TextView>(R.id.tvAndTitle)
                // 版权
                val tvCopyright = holder.getView<TextView>(R.id.tv_copyright)
                // 设置标题，等级
                setTitleOrLevel(ivVip, andTitle, data)

                if (holder.layoutPosition == 0 && total > 0) {
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏$total" + "条" + name
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
                }
                // 判断是否为热门话题
                if (isHot) {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.iv_hot).visibility = View.GONE
                }

                // A null checkStatus leaves the icon's visibility and background as the recycled
                // view had them. UNCHECK and REJECT set a background and make the view VISIBLE.
                val checkStatus = data.checkStatus
                if (checkStatus != null) {
                    if (checkStatus.name == "UNCHECK") {
                        //待审核图标
                        ivVideoReview.setBackgroundResource(R.mipmap.icon_video_review)
                        ivVideoReview.visibility = View.VISIBLE
                    } else if (checkStatus.name == "REJECT") {
                        //拒绝的图标
                        ivVideoReview.setBackgroundResource(R.mipmap.icon_video_review_no)
                        ivVideoReview.visibility = View.VISIBLE
                    }else{
                        //不显示
                        ivVideoReview.visibility = View.GONE

                    }
                }

                // 头像
                val circleImageView = holder.getView<CircleImageView>(R.id.avatar_civ)
                if (circleImageView != null) {
                    GlideUtils.loadImage(mContext, data.author.avatarId, circleImageView)
                }
                //昵称
                holder.getView<TextView>(R.id.nickname_tv).text = data.author.nickname

                tvCopyright.text = "©" + data.author.nickname + "/艺下"
                //时间
                holder.getView<TextView>(R.id.moment_tv).text = data.momentCreatedDate

                // Content is bound the same way as in the post case, including the keyword step
                // when tagStr is set. The view is hidden when content is null or empty, or when
                // the final text is empty.
                if (data != null && data.content != null && data.content.isNotEmpty()) {
                    val contentTv = holder.getView<TextView>(R.id.content_tv)

                    contentTv.text = data.content
                    contentTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            contentTv.viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })

                    if (tagStr.isNotEmpty()) {
                        val clickableHtml = CommonUtils.getClickableHtml(
                            contentTv.context,
                            data.tag,
                            data.content,
                            data.plateId
                        )
                        contentTv.setText(clickableHtml)
                        contentTv.text =
                            CommonUtils.matcherSearchText(
                                "#0D94BE",
                                clickableHtml, tagStr
                            )

                    } else {
                        contentTv.setText(
                            CommonUtils.getClickableHtml(
                                mContext,
                                data.tag,
                                data.content, data.plateId
                            )
                        )
                    }

                    contentTv.movementMethod = LinkMovementMethod.getInstance()

                    if (TextUtils.isEmpty(contentTv.text)) {
                        contentTv.visibility = View.GONE
                    } else {
                        contentTv.visibility = View.VISIBLE
                    }
                } else {
                    val textView = holder.getView<TextView>(R.id.content_tv)
                    textView.visibility = View.GONE
                }


                //封面区域
                val widthLayout = holder.getView<RelativeLayout>(R.id.rlVideoContainer)

                //视频时长
                val tvTime = holder.getView<TextView>(R.id.tv_time)
                //主图
                val mainIv = holder.getView<ImageView>(R.id.iv_image)
                // Hidden first. Every resolution branch below calls setImageLayoutParams, which
                // shows the box again at the chosen size.
                widthLayout.visibility = View.GONE
                //视频时长
                if (!data.duration.isNullOrEmpty()) {
                    // duration is handed to DateUtils.secondToString. A null or empty duration
                    // clears the text, so a reused row does not show the previous video's length.
                    tvTime.text = DateUtils.secondToString(data.duration)
                } else {
                    tvTime.text = ""
                }
                //视频分辨率
                val resolution = data.resolution
                // A null or empty resolution falls back to the landscape box. Otherwise, a string
                // containing x is split into two numbers: 720x1280 has the first below the second
                // and gets the portrait box, while 1920x1080 or 1080x1080 gets the landscape box.
                // The wide fixed-height box is never chosen for videos.
                if (resolution.isNullOrEmpty()) {
                    Log.i("=====", "是null --------->$resolution")
                    setImageLayoutParams("0", widthLayout)
                    val filePath = data.cover.filePath
                    // The cover path comes from data.cover, and null is passed for the badge, so
                    // glideImageView only loads the image.
                    glideImageView("", filePath, mainIv, null)
                } else {
                    //分隔
                    val value = resolution.toCharArray()
                    // contains checks only for a lowercase x. A string with an uppercase X, or
                    // with no separator at all, takes the landscape fallback below.
                    val split = value.contains('x')
                    if (split) {
                        // Both parts must parse as integers, since toInt throws
                        // NumberFormatException on anything else. The first part is compared as
                        // the width and the second as the height.
                        val split = resolution.split('x')
                        if (split[0].toInt() < split[1].toInt()) {
                            Log.i("=====", "竖向显示 ")
                            //竖向显示
                            setImageLayoutParams("1", widthLayout)
                            val filePath = data.cover.filePath
                            glideImageView("", filePath, mainIv, null)
                        } else {
                            setImageLayoutParams("0", widthLayout)
                            //加载图片
                            val filePath = data.cover.filePath
                            glideImageView("", filePath, mainIv, null)
                        }
                    } else {
                        setImageLayoutParams("0", widthLayout)
                        //加载图片
                        val filePath = data.cover.filePath
                        glideImageView("", filePath, mainIv, null)
                    }
                }


                //点赞
                val likeIv = holder.getView<ImageView>(R.id.like_iv)
                val like = if (data.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like
                likeIv.setImageDrawable(drawable(like))
                // Like, comment and view counts are shown as raw numbers through toString, with no
                // shortening of the kind getPrice applies.
                holder.getView<TextView>(R.id.like_tv).text = data.likeCount.toString()
                holder.getView<TextView>(R.id.comment_tv).text = data.commentCount.toString()

                holder.getView<TextView>(R.id.tv_read_num).text = data.viewCount.toString()


                // Same rule as the post case: 3 lines when mainPicId is non-empty, 5 otherwise,
                // followed by an immediate global-layout dispatch and redraw.
                if (!TextUtils.isEmpty(data.mainPicId)) {
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)

                    isHasLines.setMaxLines(3)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 3))
                } else {
                    val isHasLines = holder.getView<TextView>(R.id.content_tv)

                    isHasLines.setMaxLines(5)
                    val vto = isHasLines.viewTreeObserver
                    vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(holder.getView(R.id.content_tv), 5))
                }
                holder.getView<TextView>(R.id.content_tv).viewTreeObserver.dispatchOnGlobalLayout()
                holder.getView<TextView>(R.id.content_tv).postInvalidate()

                val llComments = holder.getView<ViewGroup>(R.id.ll_comments)
                // Cleared before adding, as in the article case.
                llComments.removeAllViews()
                llComments.addView(ReviewsLayout(mContext, data.comments, data.commentCount))

            }
        }
    }

    /**
     * 设置用户标签等级
     */
    private fun setTitleOrLevel(
        iv_vip: ImageView,
        tv_designation: TextView,
        item: HomeRecommend
    ) {
        // The empty click listener makes the title view clickable, so a tap on it is taken by that
        // view instead of reaching the row. Badge and title are then both hidden, and only the
        // owner data below can show them again, which keeps a reused row from keeping the last
        // item's badge.
        tv_designation.setOnClickListener { }
        iv_vip.visibility = View.GONE
        tv_designation.visibility = View.GONE
        // Artwork items read op as the owner and all others read author, the same split
        // setIsFollow uses. When the owner or its membershipLevel is null, the VIP icon stays
        // hidden. A level above 0 shows it, so level 1 shows it and level 0 hides it.
        if (item.dtype == "artwork") {
            item?.op?.let {
                val membershipLevel = it.membershipLevel
                if (membershipLevel != null) {
                    if (membershipLevel.level > 0) {
                        iv_vip.visibility = View.VISIBLE
                    } else {
                        iv_vip.visibility = View.GONE
                    }
                }
            }

            item?.op?.let {
                val title = it.title
                if (title != null) {
                    val level = title.level
                    if (level != null) {
                        // The title level picks one of four backgrounds. Any other level name, or
                        // a null level, leaves the view's current background in place; on a reused
                        // row, that is whatever the previous item set.
                        when (level.name) {
                            "PRIMARY" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                            }
                            "INTERMEDIATE" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)

                            }
                            "SENIOR" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)

                            }
                            "RARE" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)

                            }
                            else -> {}
                        }
                    }
                    // The title text is the label of title.name, and the view is shown only when
                    // that name is non-null. A null title object leaves the view hidden from the
                    // reset above.
                    if (title.name != null) {
                        tv_designation.visibility = View.VISIBLE
                        tv_designation.text = title.name.label
                    } else {
                        tv_designation.visibility = View.GONE
                    }

                }
            }
        } else {
            // Same steps as the artwork branch, with author as the source of the membership level
            // and title.
            item?.author?.let {
                val membershipLevel = it.membershipLevel
                if (membershipLevel != null) {
                    if (membershipLevel.level > 0) {
                        iv_vip.visibility = View.VISIBLE
                    } else {
                        iv_vip.visibility = View.GONE
                    }
                }
            }

            item?.author?.let {
                val title = it.title
                if (title != null) {
                    val level = title.level
                    if (level != null) {
                        when (level.name) {
                            "PRIMARY" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                            }
                            "INTERMEDIATE" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)

                            }
                            "SENIOR" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)

                            }
                            "RARE" -> {
                                tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)

                            }
                            else -> {}
                        }
                    }
                    if (title.name != null) {
                        tv_designation.visibility = View.VISIBLE
                        tv_designation.text = title.name.label
                    } else {
                        tv_designation.visibility = View.GONE
                    }

                }
            }
        }
    }

    /**
     * The follow button is hidden first and shown only for other users' items not yet followed,
     * so the user's own item never shows it. Artwork items use op as the owner, all others use
     * author.
     */
    private fun setIsFollow(tvFollow: TextView, item: HomeRecommend) {
        tvFollow.visibility = View.GONE
        if (item.dtype == "artwork") {
            if (Prefs.userId != item.op.id) {
                if (item.op.isFollow) {
                    tvFollow.visibility = View.GONE
                } else {
                    tvFollow.visibility = View.VISIBLE
                }
            }
        } else {
            if (Prefs.userId != item.author.id) {
                if (item.author.isFollow) {
                    tvFollow.visibility = View.GONE
                } else {
                    tvFollow.visibility = View.VISIBLE

                }
            }
        }
    }

    /**
     * Shows the given container and sizes it in pixels from the screen width, according to the
     * flag. Flag 0 gives two thirds of the screen width at 4:3, flag 1 gives half the screen width
     * at 3:4, and any other value, including 2, gives the screen width minus 32dp by a fixed
     * 180dp. On a 1080 px screen, 0 gives 720 by 540 and 1 gives 540 by 720; at density 3, the
     * last gives 984 by 540.
     */
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout) {
        rlImage.visibility = View.VISIBLE
        var layoutParams: RelativeLayout.LayoutParams? = null
        var width: Double =0.0
        var height: Double =0.0
        when (flag) {
            //横向长的图片，宽大于高的
            "0" -> {
                //宽为屏幕宽的2/3
                width =
                    QMUIDisplayHelper.getScreenWidth(mContext) * 2.0 / 3.0
                //宽高比为4:3
                height =
                    3.0 * width / 4.0
            }
            //纵向长的图片，高大于宽的
            "1" -> {
                //宽为屏幕宽的一半
                width =
                    QMUIDisplayHelper.getScreenWidth(mContext) / 2.0
                //宽高比为3:4
                height =
                    4.0 * width / 3.0
            }
            else -> {
                //屏幕宽 - 内外边距
                width =
                    QMUIDisplayHelper.getScreenWidth(mContext).toDouble() - QMUIDisplayHelper.dpToPx(32)
                height =
                    QMUIDisplayHelper.dpToPx(180).toDouble()
            }
        }
        // 注意单位为像素
        layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        // A new RelativeLayout.LayoutParams carries only width and height, so margins or rules the
        // container had in XML are replaced. toInt truncates fractions: a 1081 px screen with flag
        // 0 gives 720.67 by 540.5, which becomes 720 by 540.
        rlImage.layoutParams = layoutParams
    }

    /**
     * 加载图片，gif图显示封面并显示gif标识
     */
    fun glideImageView(
        filters: String,
        filePath: String?,
        imageView: ImageView,
        gifView: ImageView?
    ) {
        val img: String
        // CommonUtils.isGif decides the path. A GIF is loaded from the URL given by
        // picLoadExtractCoverUrl and its badge is shown; any other file uses picLoadUrl with
        // filters and hides the badge. When gifView is null, only the image is loaded. In both
        // paths, the chosen URL goes to GlideUtils.loadUrlImage with the adapter's context.
        if (CommonUtils.isGif(filePath)) {
            img = ImageUrlUtils.picLoadExtractCoverUrl(urlStr = filePath)
            gifView?.visibility = View.VISIBLE
        } else {
            img = ImageUrlUtils.picLoadUrl(filters = filters, urlStr = filePath)
            gifView?.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, img, imageView)
    }


    /**
     * 作品价格处理
     *
     * @param price 价格
     */
    private fun getPrice(price: Long): String {
        // Prices up to 9999 are returned as plain digits, and so are negative prices. Above that,
        // the value is divided by 10000 (万), or by 100000000 (亿) above 99999999, and kept to one
        // decimal with half-down rounding. For example, 15000 gives 1.5万, 12500 gives 1.2万 because
        // the tie rounds down, 99999 gives 10.0万, and 123456789 gives 1.2亿.
        var priceS = price.toString()
        if (price > 99999999) {
            priceS =
                (BigDecimal(price.toDouble() / 100000000).setScale(
                    1,
                    BigDecimal.ROUND_HALF_DOWN
                ).toString()
                        + "亿")
        } else if (price > 9999) {
            priceS =
                (BigDecimal(price.toDouble() / 10000).setScale(
                    1,
                    BigDecimal.ROUND_HALF_DOWN
                ).toString()
                        + "万")
        }
        return priceS
    }
}
