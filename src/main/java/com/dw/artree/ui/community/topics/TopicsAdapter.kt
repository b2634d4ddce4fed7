/*
 * Binds each Topic into a feed row for a BaseQuickAdapter list. It fills in the author, the text
 * with clickable tag and mention spans, pictures as a three-column grid or one sized image, the
 * like, comment and read counts, and a reviews view. Taps on the spans go through forward, which
 * opens a tag page or a personal page depending on the type of the tapped object. The host sets
 * selectedItem before calling followComplete, deleteComplete or likeComplete; each updates the
 * backing data for that topic and refreshes the list.
 */
package com.dw.artree.ui.community.topics

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.ClickSpan
import com.dw.artree.cusview.OnGlobalLayoutListenerByEllipSize
import com.dw.artree.drawable
import com.dw.artree.model.AtUsers
import com.dw.artree.model.Tag
import com.dw.artree.model.Topic
import com.dw.artree.ui.common.ReviewsLayout
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.TopicsByTagActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import de.hdodenhof.circleimageview.CircleImageView

class TopicsAdapter(topics: List<Topic> = emptyList()) : BaseQuickAdapter<Topic, BaseViewHolder>
                                                        (R.layout.item_follow_topic, topics){

    /**
     * Read by the three *Complete methods; deleteComplete and likeComplete find it in data with
     * indexOf, so it must equal an item that is still in the list.
     */
    var selectedItem: Topic? = null

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun convert(holder: BaseViewHolder, item: Topic) {
        // Registered child ids are passed to the host's item child click listener instead of being
        // handled here.
        holder.addOnClickListener(R.id.avatar_civ)
        holder.addOnClickListener(R.id.nickname_tv)
        holder.addOnClickListener(R.id.main_pic_rl)
        holder.addOnClickListener(R.id.head_photo_riv)
        holder.addOnClickListener(R.id.like_iv)
        holder.addOnClickListener(R.id.like_tv)
        holder.addOnClickListener(R.id.content_tv)
        holder.addOnClickListener(R.id.content_ll)
        holder.addOnClickListener(R.id.comment_iv)
        holder.addOnClickListener(R.id.comment_tv)
        holder.addOnClickListener(R.id.contentView)
        holder.addOnClickListener(R.id.share_iv)
        holder.addOnClickListener(R.id.frame_ll)
        holder.addOnClickListener(R.id.picLL)
        holder.addOnClickListener(R.id.rl_image)

        val follow = holder.getView<TextView>(R.id.title_iv)
        // The follow label depends only on the author's isFollow flag; a null author makes the !!
        // throw here.
        if (item.author!!.isFollow){
            follow.visibility = View.GONE
        }else{
            follow.visibility = View.VISIBLE
        }
        val avatar = holder.getView<CircleImageView>(R.id.avatar_civ)
        if(null != avatar){
            GlideUtils.loadImage(mContext, item.author!!.avatarId, avatar)
        }
        holder.getView<TextView>(R.id.nickname_tv).text = item.author!!.nickname
        holder.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate
        if(!item.content.isNullOrEmpty() && item.content!!.isNotEmpty()){
            val spStr = SpannableString(item.content!!)
            val content_tv = holder.getView<TextView>(R.id.content_tv)
            if(item.tag != null){
                val tag = item.tag!!
                val listenner = object : ClickSpanCallListenner{
                    override fun callClick(obj: Any) {
                        forward(obj)
                    }
                }
                val span = ClickSpan(tag, listenner)
                try {
                    // The tag span covers one character before the name through one character
                    // after it, e.g. content "x[art] y" with name "art" gives start 2 and span
                    // 1..6. A name found at 0 gives span 0..4. If the name is missing (start -1),
                    // or the extra end character runs past the text, setSpan throws, and the catch
                    // leaves the text without a tag link.
                    var start = item.content!!.indexOf(item.tag!!.name, 0, false)
                    if(start != 0) {
                        spStr.setSpan(span, start - 1, start + item.tag!!.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }else{
                        spStr.setSpan(span, start, start + item.tag!!.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
            if(null != item.atUsers && item.atUsers!!.size > 0){
                for(users in item.atUsers!!){
                    val listenner = object : ClickSpanCallListenner{
                        override fun callClick(obj: Any) {
                            forward(obj)
                        }
                    }
                    val span = ClickSpan(users, listenner)
                    // Each mention span starts one character before the nickname (or at the
                    // nickname when it opens the content) and ends right after it. Only the first
                    // occurrence of each nickname is linked.
                    val start = item.content!!.indexOf(users.nickname!!, 0, false)
                    // A nickname that does not occur gives -1 and gets no span.
                    if (start >= 0) {
                        spStr.setSpan(span, if (start > 0) start - 1 else start, start + users.nickname!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            //设置文字内容
            val contentTextView = holder.getView<TextView>(R.id.content_tv)
            contentTextView.text = spStr
            //显示了文字颜色和添加了响应点击事件
            content_tv.movementMethod = LinkMovementMethod.getInstance()
            content_tv.visibility = if(TextUtils.isEmpty(content_tv.text)) View.GONE else View.VISIBLE
        }else{
            val content_tv = holder.getView<TextView>(R.id.content_tv)
            content_tv.visibility = View.GONE
        }

        val mainpic_rl = holder.getView<ViewGroup>(R.id.main_pic_rl)
        // The main picture group is shown only when mainPicId is non-null.
        mainpic_rl.visibility = if (item.mainPicId == null) View.GONE else View.VISIBLE
        //图片布局显示
        val picRV = holder.getView<RecyclerView>(R.id.picRV)
        val rlImage = holder.getView<RelativeLayout>(R.id.rl_image)
        val iv_ivGif = holder.getView<ImageView>(R.id.iv_img_gif)
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        val ivLongLogo = holder.getView<ImageView>(R.id.iv_long_img_logo)
        // Both picture views start hidden because recycled holders keep the state of their last
        // row; with an empty pics list they stay hidden.
        picRV.visibility = View.GONE
        rlImage.visibility = View.GONE
        if(!item.pics!!.isEmpty()) {
            if (item.pics!!.size > 1) {
                picRV.visibility = View.VISIBLE
                // Each bind creates a fresh layout manager and RecommendPicAdapter for this
                // topic's pictures.
                picRV.layoutManager = GridLayoutManager(mContext, 3)
                val picAdapter = RecommendPicAdapter(item.pics!!)
                picAdapter.setOnItemChildClickListener { adapter, view, position ->
                    //图片放大展示
                    if (!item.pics!!.isEmpty()) {
                        // Opens the viewer at the tapped index with every picture's path and size;
                        // a null filePath or fileSize throws.
                        PhotoViewActivity.start(picRV.context, position,
                                                item.pics!!.map { it->it.filePath!! },
                                                item.pics!!.map { it->it.fileSize!! })
                    }
                }
                picRV.adapter = picAdapter
            } else {
                // A single picture picks its box from its orientation: wider is flag "0", taller
                // is "1", equal is "2". A side ratio of at least 2 shows the long-image logo, e.g.
                // 1200 by 500 shows it.
                val picHeight = item.pics!!.get(0).height
                val picWidth = item.pics!!.get(0).width
                if(picWidth!! > picHeight!!){
                    setImageLayoutParams("0", rlImage)
                    glideImageView("", item.pics!!.get(0).filePath, ivImage, iv_ivGif)
                    if(picWidth/picHeight >= 2){
                        ivLongLogo.visibility = View.VISIBLE
                    }else{
                        ivLongLogo.visibility = View.GONE
                    }
                }else if(picHeight > picWidth){
                    setImageLayoutParams("1", rlImage)
                    glideImageView("", item.pics!!.get(0).filePath, ivImage, iv_ivGif)
                    if(picHeight/picWidth >= 2){
                        ivLongLogo.visibility = View.VISIBLE
                    }else{
                        ivLongLogo.visibility = View.GONE
                    }
                }else{
                    // Equal non-zero sides give a ratio of 1, so this branch hides the logo.
                    setImageLayoutParams("2", rlImage)
                    glideImageView("", item.pics!!.get(0).filePath, ivImage, iv_ivGif)
                    if(picHeight/picWidth >= 2){
                        ivLongLogo.visibility = View.VISIBLE
                    }else{
                        ivLongLogo.visibility = View.GONE
                    }
                }
            }
        }

        holder.getView<ImageView>(R.id.like_iv).setImageDrawable(
                drawable(if (item.isLike) R.mipmap.ic_item_like_s else
                    R.mipmap.ic_item_like))

        holder.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
        holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
        holder.getView<TextView>(R.id.tv_read_num).text = "阅读 " + item.viewCount
        // The recycled contentView still holds the previous row's ReviewsLayout, so it is emptied
        // before the new one is added.
        holder.getView<ViewGroup>(R.id.contentView).removeAllViews()
        holder.getView<ViewGroup>(R.id.contentView).addView(ReviewsLayout(mContext, item.comments, item.commentCount))

        // Text is capped at 3 lines when there is a main picture and at 5 otherwise; the listener
        // receives the same limit.
        if(!TextUtils.isEmpty(item.mainPicId)){
            var contentTv = holder.getView<TextView>(R.id.content_tv)
            contentTv.maxLines = 3
            var vto = contentTv.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(contentTv, 3))
        }else{
            var contentTv = holder.getView<TextView>(R.id.content_tv)
            contentTv.maxLines = 5
            var vto = contentTv.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(contentTv, 5))
        }
        var contentTvText = holder.getView<TextView>(R.id.content_tv)
        var vto = contentTvText.getViewTreeObserver()
        // Forces the registered global layout listeners to run now instead of waiting for the next
        // layout pass.
        vto.dispatchOnGlobalLayout()
        contentTvText.postInvalidate()
    }

    /**
     * Called from the span callbacks. A Tag opens the topics-by-tag page with its id and name, an
     * AtUsers opens that user's personal page, and any other type is ignored. A null id throws.
     */
    fun forward(obj: Any){
        if(obj is Tag){
            TopicsByTagActivity.start(mContext, obj.id!!, obj.name)
        }else if(obj is AtUsers){
            PersonalActivity.start(mContext, obj.id!!)
        }
    }

    fun followComplete() {
        // Every topic by the selected author is marked followed, because the follow label belongs
        // to the author, not to one topic. notifyDataSetChanged runs once per match, and not at
        // all if nothing matches.
        val users =  data.filter { e -> e.author!!.id == selectedItem?.author?.id }
        users.forEach {e ->
            e.author!!.isFollow = true
            notifyDataSetChanged()
        }
    }

    fun deleteComplete() {
        // If selectedItem is not in data, indexOf returns -1 and removeAt throws.
        val position = data.indexOf(selectedItem)
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    fun likeComplete() {
        val position = data.indexOf(selectedItem)
        // Toggles the like and moves the count with it, e.g. an unliked topic with 7 likes becomes
        // liked with 8.
        data[position].isLike = !data[position].isLike
        data[position].likeCount = if(data[position].isLike) data[position].likeCount + 1 else data[position].likeCount - 1
        data[position].likeCount = data[position].likeCount
        notifyItemChanged(position)
    }

    /**
     * The callback type that the spans built in convert use to reach forward.
     */
    interface ClickSpanCallListenner{
        fun callClick(obj: Any)
    }

    /**
     * Sizes the single-image box from the screen width. On a 1080 px screen, "0" gives 720 by 540
     * (4:3) and "1" gives 540 by 720 (3:4). Any other flag gives the full width minus 32 dp by 180
     * dp.
     */
    fun setImageLayoutParams(flag: String, rlImage: RelativeLayout){
        rlImage.visibility = View.VISIBLE
        var rlImageWidth = 0.0
        var rlImageHeight = 0.0
        if(flag == "0"){
            rlImageWidth = QMUIDisplayHelper.getScreenWidth(mContext).toDouble()*2/3
            rlImageHeight = rlImageWidth*3/4
        }else if(flag == "1"){
            rlImageWidth = QMUIDisplayHelper.getScreenWidth(mContext).toDouble()/2
            rlImageHeight = rlImageWidth*4/3
        }else{
            rlImageWidth = QMUIDisplayHelper.getScreenWidth(mContext).toDouble() - QMUIDisplayHelper.dpToPx(32)
            rlImageHeight = QMUIDisplayHelper.dpToPx(180).toDouble()
        }
        rlImage.layoutParams = RelativeLayout.LayoutParams(rlImageWidth.toInt(), rlImageHeight.toInt())
    }
    /**
     * A GIF path loads its extracted cover URL and shows the GIF badge; other paths go through
     * picLoadUrl with the filters and hide the badge. The filters are not used for GIFs.
     */
    fun glideImageView(filters: String, filePath: String?, imageView: ImageView, gifView: ImageView?){
        var filePathUrl = ""
        if (CommonUtils.isGif(filePath)) {
            filePathUrl = ImageUrlUtils.picLoadExtractCoverUrl(filePath)
            gifView?.visibility = View.VISIBLE
        } else {
            filePathUrl = ImageUrlUtils.picLoadUrl(filters, filePath)
            gifView?.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, filePathUrl, imageView)
    }
}
