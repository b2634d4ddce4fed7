/*
 * Renders the community feed of exhibition reviews in a RecyclerView, with each row showing the
 * author, the text, a picture grid, an exhibition card, like and comment counts and the latest
 * comments. The outer adapter binds rows in convert and hands picture lists to the nested
 * PictureAdapter, which fills square GridView cells. Callers set selectedItem before calling
 * followComplete, deleteComplete or likeComplete, which update the list locally after an action
 * succeeds. GridAdapter is a separate picture-cell adapter keyed on each Pic's avatarId.
 */
package com.dw.artree.ui.community.exhibitionreviews

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.OnGlobalLayoutListenerByEllipSize
import com.dw.artree.drawable
import com.dw.artree.endDay
import com.dw.artree.model.ExhibitionReview
import com.dw.artree.model.Pic
import com.dw.artree.ui.common.ReviewsLayout
import com.dw.artree.ui.common.photoview.PhotoViewActivity

import de.hdodenhof.circleimageview.CircleImageView

/**
 * showAvatar switches between two row modes: the avatar block with a follow button, or a plain
 * publish date. showTopCount controls only the count header on the first row.
 */
class ExhibitionReviewsAdapter(
		items: List<ExhibitionReview> = emptyList(),
		val showAvatar: Boolean = true,
		val showTopCount: Boolean = true,
		var context: Context
) : BaseQuickAdapter<ExhibitionReview, BaseViewHolder>(R.layout.item_community_exhibition_reviews, items) {

	/**
	 * The count shown in the first row's header. Set it through setTopicCount before the list
	 * binds.
	 */
	var mTopicCount: Int = 0
	var activity: Context? = null
	/**
	 * The row the current action applies to. The complete methods find it with indexOf, which
	 * matches by equality.
	 */
	var selectedItem: ExhibitionReview? = null

	fun setFooterView() {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		setFooterView(inflater.inflate(R.layout.view_empty1, null))
	}
	fun setTopicCount(topicCount: Int){
		this.mTopicCount = topicCount
	}

	fun setActivityContext(context: Context) {
		activity = context
	}

	/**
	 * Each registered id sends its click to the adapter's child-click listener, so the host screen
	 * tells like, follow, comment and share taps apart by view id.
	 */
	override fun convert(holder: BaseViewHolder, item: ExhibitionReview) {
		holder.addOnClickListener(R.id.like_rl) //点赞
		holder.addOnClickListener(R.id.avatar_iv) //用户头像
		holder.addOnClickListener(R.id.main_pic_rl) //展览
		holder.addOnClickListener(R.id.follow_btn) //关注按钮
		holder.addOnClickListener(R.id.like_iv) //点赞
		holder.addOnClickListener(R.id.like_tv) // 点赞数
		holder.addOnClickListener(R.id.content_tv) //内容
		holder.addOnClickListener(R.id.comment_iv) //评论
		holder.addOnClickListener(R.id.comment_tv) //评论
		holder.addOnClickListener(R.id.comments_ll) //评论
		holder.addOnClickListener(R.id.share_iv) //分享

		// The avatar view may not exist in the row layout, so the image loads only when it is
		// found.
		val avatarIv: CircleImageView? = holder.getView(R.id.avatar_iv)
		if (avatarIv != null) {
			GlideUtils.loadImage(mContext, item.author.avatarId, avatarIv)
		}


		val tvNickname: TextView = holder.getView(R.id.nickname_tv)
		tvNickname.text = item.author.nickname

		val tvMomentCreatedDate: TextView = holder.getView(R.id.moment_tv)
		tvMomentCreatedDate.text = item.momentCreatedDate

		// Every branch sets the visibility because recycled holders keep the state of the last row
		// they showed.
		if (data.indexOf(item) == 0){
			if (showTopCount){
				holder.getView<TextView>(R.id.publish_count).visibility = View.VISIBLE
				holder.getView<TextView>(R.id.publish_count).text = "共发表 $mTopicCount 条展评"
			}else{
				holder.getView<TextView>(R.id.publish_count).visibility = View.GONE
			}
		}else{
			holder.getView<TextView>(R.id.publish_count).visibility = View.GONE
		}
		val avatarRl: RelativeLayout = holder.getView(R.id.avatar_rl)
		avatarRl.visibility = if (showAvatar) View.VISIBLE else View.GONE

		// Without the avatar block, the creation date moves into publish_date_tv so the row still
		// shows when it was posted.
		if (!showAvatar){
			holder.getView<TextView>(R.id.publish_date_tv).visibility = View.VISIBLE
			holder.getView<TextView>(R.id.publish_date_tv).text = item.momentCreatedDate
		}else{
			holder.getView<TextView>(R.id.publish_date_tv).visibility = View.GONE
		}



		val followBtn: Button = holder.getView(R.id.follow_btn)
		followBtn.text = if (item.author.isFollow) "已关注" else "关注"
		// The follow button is hidden on the user's own reviews, where the author id equals
		// Prefs.userId, and whenever avatars are off.
		followBtn.visibility = if (showAvatar && item.author.id != Prefs.userId) View.VISIBLE else View.GONE
		if (followBtn.visibility == View.VISIBLE) {
			if (item.author.isFollow) {
				followBtn.setBackgroundColor(Color.parseColor("#F2F2F2"))
				followBtn.setTextColor(Color.parseColor("#BDBDBD"))
			} else {
				followBtn.setBackgroundResource(R.color.qmui_config_color_blue)
				followBtn.setTextColor(Color.parseColor("#573426"))
			}
		}
		val content: TextView = holder.getView(R.id.content_tv)
		content.text = item.content
		content.visibility = if (TextUtils.isEmpty(content.text)) View.GONE else View.VISIBLE
		// Rows with pictures clamp the text to three lines and rows without pictures to five. The
		// ellipsize listener gets the same count.
		if (item.pics != null && item.pics!!.size > 0) {
			content.maxLines = 3
			content.viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(content, 3))
		} else {
			content.maxLines = 5
			content.viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerByEllipSize(content, 5))
		}

		if (item.pics != null && item.pics!!.size > 0) {
			// The grid spans the screen minus 16dp on each side. For example, at 1080px and
			// density 3 that gives 1080 − 96 = 984px.
			var gridViewWidth = ScreenUtils.getScreenWidth()
			gridViewWidth -= ConvertUtils.dp2px(16f) * 2
			val adapter = PictureAdapter(item.pics!!, context)
			val gridView = holder.getView<GridView>(R.id.pics_gv)
			gridView.visibility = View.VISIBLE
			gridView.layoutParams.width = gridViewWidth
			gridView.adapter = adapter
			// A tap opens the photo viewer at the tapped index with every picture's path and size.
			// A null filePath or fileSize fails the non-null assertion.
			gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
				if (item.pics!!.isNotEmpty()){
					val paths = item.pics!!.map { it.filePath!! }
					val sizes = item.pics!!.map { it.fileSize!!}
					PhotoViewActivity.start(gridView.context,position,paths,sizes)
				}

			}
			adapter.notifyDataSetChanged()
		} else {
			holder.getView<GridView>(R.id.pics_gv).visibility = View.GONE
		}

		val mainPic: ImageView? = holder.getView(R.id.main_pic_iv)
		if (mainPic != null) {
			GlideUtils.loadImage(mContext,item.exhibition.mainPicId, mainPic)
		}
		holder.getView<TextView>(R.id.exh_name_tv).text = item.exhibition.name
		holder.getView<TextView>(R.id.exh_landmark_tv).text = item.exhibition.landmark.name
		holder.getView<TextView>(R.id.exh_moment_tv).text = endDay(item.exhibition.endDay, item.exhibition.expireDays)
		holder.getView<TextView>(R.id.exh_worth_tv).text = "${item.exhibition.worthys}%"

		holder.getView<ImageView>(R.id.like_iv).setImageDrawable(drawable(if (item.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like ))
		holder.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
		holder.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
		holder.getView<TextView>(R.id.tv_read_num).text = item.viewCount
		holder.getView<TextView>(R.id.location_tv).text = item.location
        val commentsContainer = holder.getView<ViewGroup>(R.id.comments_ll)
        // The container is cleared first because a recycled holder still holds the ReviewsLayout
        // of its previous row.
        commentsContainer.removeAllViews()
        ReviewsLayout(mContext,item.comments,item.commentCount).apply { commentsContainer.addView(this) }
	}

	/**
	 * Follow state belongs to the author, so every loaded review by the selected item's author is
	 * marked as followed.
	 */
	fun followComplete() {
		data.filter { it.author.id == selectedItem?.author?.id }.forEach {
			it.author.isFollow = true
			notifyDataSetChanged()
		}
	}

	fun deleteComplete() {
		val index = data.indexOf(selectedItem)
		data.removeAt(index)
		notifyItemRemoved(index)
	}

	/**
	 * Flips the like flag and moves the count one step in the same direction. For example, an
	 * unliked review with 10 likes becomes liked with 11, and liking it again gives 10.
	 */
	fun likeComplete() {
		val index = data.indexOf(selectedItem)
		data[index].isLike = !data[index].isLike
		data[index].likeCount = if (data[index].isLike) data[index].likeCount + 1 else data[index].likeCount - 1
		data[index].likeCount = data[index].likeCount
		notifyItemChanged(index)
	}


	/**
	 * Supplies the picture cells for a review's GridView. A recycled convertView is reused through
	 * the ViewHolder stored in its tag, so findViewById runs only for new cells.
	 */
	class PictureAdapter(
			val pics: List<Pic>,
			val context: Context
	) : BaseAdapter() {
		var view: View? = null
		var viewHolder: ViewHolder? = null

		override fun getItemId(position: Int): Long {
			return position.toLong()
		}

		override fun getItem(position: Int): Any {
			return pics[position]
		}

		override fun getCount(): Int {
			return pics.size
		}

		/**
		 * The view and viewHolder fields are overwritten on every call, so they hold only the cell
		 * currently being built.
		 */
		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			if (convertView == null) {
				viewHolder = ViewHolder()
				view = LayoutInflater.from(context).inflate(R.layout.item_pics, null)
				viewHolder!!.image = view!!.findViewById(R.id.pics_im)
				view!!.tag = viewHolder
			} else {
				view = convertView
				viewHolder = convertView.tag as ViewHolder
			}
			val image = viewHolder!!.image
			// The cell side is the screen width minus 16dp margins on both sides and 10dp spacing
			// twice, divided into three columns. For example, at 1080px and density 3 that gives
			// (1080 − 96 − 60) / 3 = 308px square.
			val count = 3
			var itemViewWith = ScreenUtils.getScreenWidth()
			itemViewWith -= ConvertUtils.dp2px(16f) * 2
			itemViewWith -= ConvertUtils.dp2px(10f) * 2
			itemViewWith /= count
			image!!.layoutParams.width = itemViewWith
			image.layoutParams.height = itemViewWith
			GlideUtils.loadImage(context, pics[position].id, image)
			return view!!
		}

		class ViewHolder {
			var image: ImageView? = null
		}
	}
	/**
	 * Binds each Pic to an item_pics cell and loads the image from its avatarId, not its id.
	 */
	class GridAdapter(items: List<Pic> = emptyList(),var context: Context) : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_pics,items) {
		override fun convert(helper: BaseViewHolder?, item: Pic?) {
			val imageLill: ImageView? = helper!!.getView(R.id.pics_im)

			if (imageLill != null) {
				GlideUtils.loadImage(context,item?.avatarId,imageLill)
			}
		}
	}
}
