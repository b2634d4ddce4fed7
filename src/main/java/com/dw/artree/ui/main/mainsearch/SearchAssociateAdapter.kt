/*
 * Binds search-suggestion rows of three item types to their layouts, highlighting the keyword held
 * in tagStr inside each row's name or text. The list owner calls setTag with the typed keyword,
 * and convert then reads it for every row it binds. Rows of type 1 show a user, type 2 a topic and
 * type 3 a search phrase, and each row reports taps on its frame through the adapter's child click
 * listener. The remaining helpers size image containers, pick GIF cover or filtered image URLs,
 * set badge and follow visibility for HomeRecommend items, and format large prices with 万 or 亿
 * units.
 */
package com.dw.artree.ui.main.mainsearch

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.AssociateBean
import com.dw.artree.model.HomeRecommend
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

/**
 * 搜索联想 adapter
 */

class SearchAssociateAdapter(data: List<MultiItemEntity> = listOf()) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var selectedItem: AssociateBean? = null
    /**
     * Keyword passed to every matcherSearchText call in convert. Rows already on screen keep the
     * old match until they are bound again, so set it before new data is shown.
     */
    var tagStr = ""

    /**
     * The item type returned by each entity decides which of these layouts is inflated and which
     * branch of convert runs.
     */
    init {
        addItemType(1, R.layout.item_associative_user)
        addItemType(2, R.layout.item_associative_topic)
        addItemType(3, R.layout.item_found_search)
    }

    fun setTag(tag: String) {
        this.tagStr = tag
    }

    /**
     * Whatever the type, every item must be an AssociateBean or the cast in its branch throws; a
     * type other than 1 to 3 binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1//用户
            -> {
                val searchBean: AssociateBean = item as AssociateBean
                holder.getView<RelativeLayout>(R.id.rl_frame)
                val civAvatar: CircleImageView = holder.getView(R.id.civ_avatar)
                val tvNickname: TextView = holder.getView(R.id.tv_nickname)
                holder.getView<TextView>(R.id.tv_type_tag)
                holder.addOnClickListener(R.id.rl_frame)

                GlideUtils.loadImage(mContext, searchBean.avatarId, civAvatar)
                // With a null nickname the text view is left as it was, which on a recycled holder
                // is the previous row's name.
                searchBean.nickname?.let {
                    tvNickname.text = CommonUtils.matcherSearchText("#FE2F55", it, tagStr)
                }
            }

            2//话题
            -> {
                val searchBean: AssociateBean = item as AssociateBean
                holder.getView<RelativeLayout>(R.id.rl_frame)
                val ivPic: CustomRoundAngleImageView = holder.getView(R.id.iv_pic)
                val tvContent: TextView = holder.getView(R.id.tv_content)
                holder.getView<TextView>(R.id.tv_type_tag)
                holder.addOnClickListener(R.id.rl_frame)
                holder.addOnClickListener(R.id.tv_content)

                // A missing mainPic passes a null path to picLoadUrl with a 60x60 filter.
                GlideUtils.loadUrlImage(mContext, ImageUrlUtils.picLoadUrl("60x60", searchBean.mainPic?.filePath), ivPic)
                // The text and its visibility are only updated when content is non-null; a topic
                // with content must also carry a non-null tag, or the !! throws.
                if (searchBean.content != null) {
                    val text = CommonUtils.getClickableHtml(tvContent.context, searchBean.tag!!, searchBean.content!!, searchBean.plateId)
                    tvContent.text = text
                    tvContent.text = CommonUtils.matcherSearchText("#FE2F55", text, tagStr)
                    // LinkMovementMethod lets the clickable spans built by getClickableHtml
                    // respond to taps inside the TextView.
                    tvContent.movementMethod = LinkMovementMethod.getInstance()
                    // Hides the view when the highlighted text comes out empty, so a blank topic
                    // row takes no space.
                    tvContent.visibility = if (TextUtils.isEmpty(tvContent.text)) View.GONE else View.VISIBLE
                }
            }
            3//搜索
            -> {
                val searchBean: AssociateBean = item as AssociateBean
                holder.getView<RelativeLayout>(R.id.rl_frame)
                val tvTitle: TextView = holder.getView(R.id.tv_title)
                holder.getView<TextView>(R.id.tv_type_tag)

                holder.addOnClickListener(R.id.rl_frame)

                // A null name leaves the title unchanged.
                searchBean.name?.let {
                    tvTitle.text = CommonUtils.matcherSearchText("#FE2F55", it, tagStr)
                }
            }
        }
    }

    /**
     * 职级和等级
     */
    private fun setTitleOrLevel(ivVip: ImageView, tv_designation: TextView, item: HomeRecommend) {
        // Artwork items read from op, all others from author. Each check changes a view only when
        // its value is present: a null membership level, title, level or unknown level name leaves
        // the view's earlier state in place.
        if (item.dtype == "artwork") {
            if (item.op?.membershipLevel != null) {
                // A level above 0 shows the VIP icon; 0 or less hides it.
                if (item.op?.membershipLevel!!.level > 0) {
                    ivVip.visibility = View.VISIBLE
                } else {
                    ivVip.visibility = View.GONE
                }
            }
            if (item.op?.title != null) {
                if (item.op?.title!!.level != null) {
                    val levelX = item.op?.title?.level
                    when (levelX?.name) {
                        "PRIMARY" -> tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                        "INTERMEDIATE" -> tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                        "SENIOR" -> tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                        "RARE" -> tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }
                }

                // A title without a name hides the designation label even if its background was
                // just set.
                if (item.op?.title!!.name != null) {
                    tv_designation.visibility = View.VISIBLE
                    tv_designation.text = item.op?.title!!.name?.label
                } else {
                    tv_designation.visibility = View.GONE
                }
            }
        } else {
            if (item.author?.membershipLevel != null) {
                if (item.author?.membershipLevel!!.level > 0) {
                    ivVip.visibility = View.VISIBLE
                } else {
                    ivVip.visibility = View.GONE
                }
            }
            if (item.author?.title != null) {
                if (item.author?.title!!.level != null) {
                    when (item.author?.title?.level?.name) {
                        "PRIMARY" -> tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                        "INTERMEDIATE" -> tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                        "SENIOR" -> tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                        "RARE" -> tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }
                }

                if (item.author?.title!!.name != null) {
                    tv_designation.visibility = View.VISIBLE
                    tv_designation.text = item.author?.title!!.name?.label
                } else {
                    tv_designation.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 是否关注了
     */
    private fun setIsFollow(followTV: TextView, item: HomeRecommend) {
        // Own content leaves the follow button's visibility as it was; otherwise it is hidden once
        // the user already follows. The non-artwork branch requires a non-null author.
        if (item.dtype == "artwork") {
            if (Prefs.userId != item.op.id) {
                if (item.op.isFollow) {
                    followTV.visibility = View.GONE
                } else {
                    followTV.visibility = View.VISIBLE
                }
            }
        } else {
            if (Prefs.userId != item.author!!.id) {
                if (item.author!!.isFollow) {
                    followTV.visibility = View.GONE
                } else {
                    followTV.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 设置图片的布局参数
     */
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout) {
        rlImage.visibility = View.VISIBLE
        val width: Double
        val height: Double
        when (flag) {
            "0" -> {
                // Example with a 1080 px wide screen: flag "0" gives 720 x 540, flag "1" gives 540
                // x 720, landscape and portrait respectively.
                width = QMUIDisplayHelper.getScreenWidth(mContext) * 2.0 / 3
                height = 3 * width / 4
            }
            "1" -> {
                width = QMUIDisplayHelper.getScreenWidth(mContext) / 2.0
                height = 4 * width / 3
            }
            else -> {
                // Any other flag gives the full width minus 32 dp and a fixed 180 dp height.
                width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dpToPx(32)).toDouble()
                height = QMUIDisplayHelper.dpToPx(180).toDouble()
            }
        }
        // A new LayoutParams replaces the old one, so margins or rules set earlier on rlImage are
        // not kept.
        rlImage.layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
    }

    /**
     * 加载图片
     */
    fun glideImageView(filters: String, filePath: String?, imageView: ImageView, gifView: ImageView?) {
        var url = ""
        // A GIF loads its extracted cover image instead of a filtered one and shows the optional
        // GIF marker; other files load with the given filters and hide it.
        if (CommonUtils.isGif(filePath)) {
            url = ImageUrlUtils.picLoadExtractCoverUrl(filePath)
            if (gifView != null) {
                gifView.visibility = View.VISIBLE
            }
        } else {
            url = ImageUrlUtils.picLoadUrl(filters, filePath)
            if (gifView != null) {
                gifView.visibility = View.GONE
            }
        }
        GlideUtils.loadUrlImage(mContext, url, imageView)
    }

    /**
     * 格式化货币
     */
    private fun getPrice(price: Long): String {
        var strPrice = price.toString()
        // Example: 123456789 becomes 1.2亿 and 12345 becomes 1.2万; 9999 and below stay as plain
        // digits, and 10000 gives 1.0万.
        if (price > 99999999) {
            strPrice = "${BigDecimal(price.toDouble() / 100000000).setScale(1, BigDecimal.ROUND_HALF_DOWN)}亿"
        } else if (price > 9999) {
            strPrice = "${BigDecimal(price.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_DOWN)}万"
        }
        return strPrice
    }

}
