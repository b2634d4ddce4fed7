/*
 * Shows one commodity review in a header above a paged list of replies, and lets the user post a
 * reply, mention friends and like the review. The presenter loads the data and calls back into
 * this view: loadDetailSucess fills the header from presenter.commodityCommentDetail, and
 * postCommentSuccess resets the input. The adapter's load-more hook reaches the presenter through
 * onLoadMoreRequested. onCreate must set the layout and inflate the header before any lazy view
 * field is read, and it starts the presenter last.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MyGridView
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsAdapter
import com.dw.artree.ui.message.MessageFriendActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.hedgehog.ratingbar.RatingBar
import com.qmuiteam.qmui.widget.QMUITopBar
import de.hdodenhof.circleimageview.CircleImageView
import io.github.rockerhieu.emojicon.EmojiconEditText
import java.util.Timer
import java.util.TimerTask

/**
 * description 评价详情
 */
class CommodityCommentActivity : BaseFragmentActivity(),CommodityCommentContract.View{

    companion object {

        const val ARG_ID = "id"

        /**
         * Launches the screen for a review id, which is stored under ARG_ID. The context is used
         * only to build the Intent.
         */
        fun start(context: Context,id:Long) {
            val intent = Intent(context, CommodityCommentActivity::class.java)
            intent.putExtra(ARG_ID,id)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 获取 presenter
     */
    override val presenter: CommodityCommentContract.Presenter = CommodityCommentPresenter(this)

    override lateinit var root: View

    /**
     * Assigned in onCreate. Reading any header-backed lazy field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var header: View

    /**
     * 发现ID
     */
    override val id : Long by lazy {
        // Resolved on first read. It falls back to -1 when the Intent has no id extra.
        intent.getLongExtra(ARG_ID,-1)
    }

    override val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    private val commentRV by lazy { rootView.findViewById<RecyclerView>(R.id.comment_rv) }

    override val commodityCommentAdapter = CommodityCommentAdapter()

    /**
     * These header views are looked up on first use, so they only work after header is inflated in
     * onCreate.
     */
    private val avatar by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    private val nickName by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    private val moment by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    private val starBar by lazy {  header.findViewById<RatingBar>(R.id.star_bar) }
    private val commodityType by lazy { header.findViewById<TextView>(R.id.tv_commodity_type) }
    private val content by lazy { header.findViewById<TextView>(R.id.tv_content)}
    private val browseNumber by lazy { header.findViewById<TextView>(R.id.tv_browse_number)}
    private val gridview by lazy { header.findViewById<MyGridView>(R.id.gridview)}
    private val topNum by lazy {  header.findViewById<TextView>(R.id.tv_top_num) }
    override val commentHeaderTV by lazy { header.findViewById<TextView>(R.id.comment_header_tv) }

    /**
     * Views in the activity layout, looked up on first use rather than when the activity is
     * constructed.
     */
    private val commentLayout  by lazy { rootView.findViewById<LinearLayout>(R.id.comment_layout)}
    private val topLayout  by lazy { rootView.findViewById<LinearLayout>(R.id.top_layout)}
    private val imgTop  by lazy { rootView.findViewById<ImageView>(R.id.img_top)}
    private val topTV  by lazy { rootView.findViewById<TextView>(R.id.tv_top)}
    override val commentFL by lazy { rootView.findViewById<FrameLayout>(R.id.comment_fl)}
    override val commentEmojiET: EditText by lazy { rootView.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV by lazy { rootView.findViewById<TextView>(R.id.post_tv) }


    /**
     * Sets up in this order: layout, header, listeners, then the adapter with its header and
     * load-more hook. presenter.start comes last so that its callbacks find every view ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_commodity_comment_detail)
        header = inflate(R.layout.view_found_commodity_commentl)
        topbar.setTitle("评价详情")
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        commentLayout.setOnClickListener {
            popupCommentUI()
        }
        commentEmojiET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Typing '@' as the last character opens the friend picker. The chosen nickname
                // and a space are appended and the cursor moves to the end; for example "hi @"
                // becomes "hi @Ann ". Because the text now ends in a space, the next pass through
                // this watcher does not reopen the picker.
                if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
                    MessageFriendActivity.start(context = ArtreeApplicationContext.context,selectedFriendItem = object :SelectedFriendInterface{
                        override fun selectedFriendItem(user: User) {
                            var str =commentEmojiET.text.toString()
                            commentEmojiET.setText(str+user.nickname+" ")
                            commentEmojiET.setSelection(commentEmojiET.text.toString().length)
                            // The comment panel and keyboard are reopened 50 ms after the pick
                            // instead of straight away.
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    timer.cancel()
                                    runOnUiThread { popupCommentUI() }
                                }
                            }, 50)


                        }

                    })

                }
                // The post button is enabled, and drawn in the active colour, only while the input
                // holds text.
                if (TextUtils.isEmpty(s)) {
                    postTV.isEnabled = false
                    postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
                } else {
                    postTV.isEnabled = true
                    postTV.setTextColor(color(R.color.qmui_config_color_blue))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        postTV.setOnClickListener { presenter.postComment() }
        topLayout.setOnClickListener {
            // A like is only sent once the review detail has loaded.
            if ( presenter.commodityCommentDetail!=null)
                presenter.onlikeComment()
        }
        commentRV.layoutManager = LinearLayoutManager(this)
        // The header becomes the first list item. Reaching the end of commentRV then calls
        // onLoadMoreRequested, with CustomLoadMoreView shown as the footer.
        commodityCommentAdapter.addHeaderView(header)
        commodityCommentAdapter.setOnLoadMoreListener(this, commentRV)
        commodityCommentAdapter.setLoadMoreView(CustomLoadMoreView())
        commentRV.adapter = commodityCommentAdapter
        presenter.start()
    }

    /**
     * Shows the input panel and asks for the soft keyboard. It is used by the comment bar tap and
     * after a friend mention.
     */
    fun popupCommentUI(){

        commentFL.visibility = View.VISIBLE
        showKeyBoard()
    }

    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        // Clearing the text fires the watcher with empty input, which disables the post button
        // again.
        commentEmojiET.setText(null as CharSequence?)
        showKeyBoard()
    }


    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * showing hides it.
     */
    private fun showKeyBoard(){
        (getApplicationContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Copies the loaded review into the header views. It does nothing while
     * presenter.commodityCommentDetail is null.
     */
    override fun loadDetailSucess(){
        if (presenter.commodityCommentDetail!=null){
            GlideUtils.loadImage(this, presenter.commodityCommentDetail.user.avatarId, avatar)
            nickName.setText(presenter.commodityCommentDetail.user.nickname)
            moment.setText(presenter.commodityCommentDetail.createdDate)
            starBar.setStar(presenter.commodityCommentDetail.point)
            commodityType.setText(presenter.commodityCommentDetail.properties)
            content.setText(presenter.commodityCommentDetail.content)
            if (presenter.commodityCommentDetail.pics!=null && presenter.commodityCommentDetail.pics.size>0)
            {
                val scrrenWidth = ScreenUtils.getScreenWidth()
                // The grid spans the screen minus 16 dp on each side. For example, a 1080 px
                // screen at density 3 gives 1080 - 48 * 2 = 984 px.
                var gridviewWidth = scrrenWidth - ConvertUtils.dp2px(16f) * 2
                val adapter = ExhibitionReviewsAdapter.PictureAdapter(presenter.commodityCommentDetail.pics, this)
                // The width is set directly on the grid's current layout params object.
                val layoutParams = gridview.layoutParams  //取控件gridview当前的布局参数
                layoutParams.width = gridviewWidth
                gridview.setAdapter(adapter)
                gridview.setOnItemClickListener{adapterView, view, position, id ->
                    if (!presenter.commodityCommentDetail.pics.isEmpty()) {
                        // Opens the photo viewer at the tapped position with every picture's path
                        // and size. Each pic must have a non-null filePath and fileSize, or the !!
                        // throws.
                        PhotoViewActivity.start(gridview.context, position, presenter.commodityCommentDetail.pics.map { it.filePath!! }.toList(), presenter.commodityCommentDetail.pics.map { it.fileSize!! }.toList())
                    }
                }
                adapter.notifyDataSetChanged()
            }
            // The view count is shown after the fixed prefix; for example, viewNum 12 displays as
            // "浏览12".
            browseNumber.setText("浏览"+presenter.commodityCommentDetail.viewNum)
            topNum.setText(presenter.commodityCommentDetail.likeNum.toString())
            // The liked state picks the like icon and the text colour of the like label.
            if (presenter.commodityCommentDetail.isLike)
            {
                imgTop.setImageResource(R.drawable.comment_top)
                topTV.setTextColor(android.graphics.Color.parseColor("#FF5050"))
            }
            else
            {
                imgTop.setImageResource(R.drawable.comment_notop)
                topTV.setTextColor(android.graphics.Color.parseColor("#212121"))
            }

        }
    }

    /**
     * Called by the adapter when the list scrolls to its end. It asks the presenter for the next
     * page of comments.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }
}
