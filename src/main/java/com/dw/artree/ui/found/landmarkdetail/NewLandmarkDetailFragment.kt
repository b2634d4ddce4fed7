/*
 * Shows one landmark's detail page and implements the LandmarkDetailContract.View side of a
 * presenter pairing: the presenter loads the landmark, then calls loadDetailSuccess, which fills a
 * header view with rating stars and bars, exhibitions, activities, artworks, staff, artists,
 * lighters and the sign-in state. The header is attached to a RecyclerView adapter that lists
 * comments, so the whole page scrolls as one list, and more comments come in through
 * onLoadMoreRequested. onCreateView must run first, because it assigns root and header and every
 * lazy view lookup goes through them. A collapsing top bar swaps the toolbar icons between a white
 * set and a black set as it folds and unfolds. Most navigation first reads the stored user from
 * Prefs and gates on phone binding, certification or pending requests before it opens another
 * screen or a dialog. A location client is started in onCreateView, writes latlng through its
 * listener, and is stopped in onDestroy.
 */
package com.dw.artree.ui.found.landmarkdetail

import org.jetbrains.anko.support.v4.startActivity
import com.dw.artree.ui.personal.CertRealNameActivity
import com.dw.artree.ui.personal.BindPhoneActivity
import com.dw.artree.ui.login.LoginActivity
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.Prefs
import com.dw.artree.color
import com.dw.artree.drawable
import com.dw.artree.endDay
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.dw.artree.startDay
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Commons
import com.dw.artree.common.GlideUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.User
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.found.FoundMainFragment
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.exhibitionedit.ExhibitionEditActivity
import com.dw.artree.ui.found.exhibitions.ExhibitionMoreFragment
import com.dw.artree.ui.found.landmarkedit.LandmarkEditFragment
import com.dw.artree.ui.found.review.PublishReviewFragment
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.personal.artworks.ArtworksActivity
import com.dw.artree.ui.personal.artworks.EditArtworkFragment
import com.google.gson.GsonBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class NewLandmarkDetailFragment : BaseFragment(), LandmarkDetailContract.View {
    /**
     * root and header are assigned at the top of onCreateView, and every lazy view property below
     * looks itself up through one of them, so touching any of those properties earlier throws an
     * uninitialized-lateinit error.
     */
    override lateinit var root: View
    override lateinit var header: View
    override val collapsingLayout: QMUICollapsingTopBarLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout) }
    override val titleTV: TextView by lazy { root.findViewById<TextView>(R.id.title_tv) }
    override val backIV: ImageView by lazy { root.findViewById<ImageView>(R.id.back_iv) }
    override val picIV: ImageView by lazy { root.findViewById<ImageView>(R.id.pic_iv) }
    /**
     * True while the collapsing bar is fully folded (scrim alpha 255) and false once it is fully
     * expanded (alpha 0). Values in between leave it unchanged. It decides whether the collect
     * icon uses its black or white variant.
     */
    private var isFold = false
    private val serviceIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_service) }
    private val shareIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_share) }
    private val collectIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_collect) }

    /**
     * These lookups go through header, which onCreateView hands to the comment adapter as its
     * header view, so they scroll with the comments and not with the fixed top bar.
     */
    override val nameTV: TextView by lazy { header.findViewById<TextView>(R.id.name_tv) }
    override val authorTV: TextView by lazy { header.findViewById<TextView>(R.id.author_tv) }
    override val openDayTV: TextView by lazy { header.findViewById<TextView>(R.id.open_day_tv) }
    override val locationTV: TextView by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val phoneIV: ImageView by lazy { header.findViewById<ImageView>(R.id.phone_iv) }
    val scoreTV: TextView by lazy { header.findViewById<TextView>(R.id.score_tv) }
    private val imgStar1: ImageView by lazy { header.findViewById<ImageView>(R.id.img_star1) }
    private val imgStar2: ImageView by lazy { header.findViewById<ImageView>(R.id.img_star2) }
    private val imgStar3: ImageView by lazy { header.findViewById<ImageView>(R.id.img_star3) }
    private val imgStar4: ImageView by lazy { header.findViewById<ImageView>(R.id.img_star4) }
    private val imgStar5: ImageView by lazy { header.findViewById<ImageView>(R.id.img_star5) }
    private val activityMoreBtn: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.activity_more_btn) }
    private val descriptionTV: TextView by lazy { header.findViewById<TextView>(R.id.tv_description) }
    private val commentLayout by lazy { header.findViewById<LinearLayout>(R.id.comment_layout) }
    private val arrowLayout by lazy { header.findViewById<LinearLayout>(R.id.arrow_layout) }
    private val signIV: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_sign) }
    private val signTV: TextView by lazy { header.findViewById<TextView>(R.id.tv_sign) }
    private val signBtn: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.sign_btn) }

    private val openAndCloseBtn: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.open_and_close_btn) }
    private val openBtnTV:TextView by lazy { header.findViewById<TextView>(R.id.tv_open_btn) }
    private val contributionLayout: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.contribution_layout) }

    override val evaluationCount: TextView by lazy { header.findViewById<TextView>(R.id.score_count_tv) }
    override val surroundingsV: View by lazy { header.findViewById<View>(R.id.surroundings_v) }
    override val facilitiesV: View by lazy { header.findViewById<View>(R.id.facilities_v) }
    override val serviceV: View by lazy { header.findViewById<View>(R.id.service_v) }
    override val trafficV: View by lazy { header.findViewById<View>(R.id.traffic_v) }
    override val experienceV: View by lazy { header.findViewById<View>(R.id.experience_v) }
    override val exhibitionHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.exhibition_header_tv) }
    override val exhibitionLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.exhibition_ll) }
    override val addExhibitionTV: TextView by lazy { header.findViewById<TextView>(R.id.add_exhibition_tv) }
    override val activityHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.activity_header_tv) }
    override val activityLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.activity_ll) }
    override val addActivityTV: TextView by lazy { header.findViewById<TextView>(R.id.add_activiy_tv) }
    override val artworkHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.artwork_header_tv) }
    override val artworkLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.artwork_ll) }
    override val addArtworkTV: TextView by lazy { header.findViewById<TextView>(R.id.add_artwork_tv) }
    override val staffLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.staff_ll) }
    override val applyForStaffTV: TextView by lazy { header.findViewById<TextView>(R.id.apply_for_tv) }
    override val artistLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.artist_ll) }
    override val certArtistTV: TextView by lazy { header.findViewById<TextView>(R.id.cert_artist_tv) }
    override val lighterLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.lighterLL) }

    override val postTV: TextView by lazy { header.findViewById<TextView>(R.id.post_tv) }
    override val commentHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.comment_header_tv) }
    /**
     * Found in root and not in header, because this list hosts the header.
     */
    override val commentRecyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_recycler_view) }
    /**
     * Created eagerly with the fragment. onCreateView adds the header and the child-click handler
     * to it before it is set on the RecyclerView.
     */
    override val commentAdapter = LandmarkCommentAdapter()

    /**
     * The full-scale width in pixels for the five rating bars. It stays 0 until the first layout
     * pass of surroundingsV sets it in onCreateView, so if loadDetailSuccess runs before that
     * pass, every bar gets width 0.
     */
    var percentBarWidth = 0
    /**
     * Lazy so that the presenter is built with this fragment only on first use. The first call to
     * presenter.start in onStart creates it.
     */
    override val presenter: LandmarkDetailContract.Presenter by lazy { LandmarkDetailPresenter(this) }

    /**
     * Read from the hosting activity's intent on every access, not from fragment arguments. It
     * gives -1 when the "id" extra is missing.
     */
    override val argId: Long
        get() = requireActivity().intent.getLongExtra("id", -1L)

    // Style used by the picture selector
    val themeId by lazy { R.style.picture_default_style }

    /**
     * Runs on every start of the fragment, not only the first, so the presenter's start logic also
     * runs when the user comes back to this screen.
     */
    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    /**
     * Undoes the listener registration and the start made for locationClient in its lazy
     * initializer and in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
    }

    /**
     * The comment adapter's load-more callback. The presenter fetches the next page of comments.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    /**
     * Gives the sign button the same grey, disabled look that loadDetailSuccess applies when
     * isSign is already true, and adds a confirmation toast, so a second sign-in tap is not
     * possible.
     */
    override fun signSuccess() {
        signBtn.isEnabled = false
        signBtn.setBackgroundResource(R.drawable.shape_gray_13dp)
        signIV.setImageResource(R.drawable.sign)
        signTV.setTextColor(Color.parseColor("#BDBDBD"))
        signTV.text = "已签到"
        ToastUtils.showShort("签到成功")

    }

    /**
     * Fills the whole header from presenter.landmark, which must already be set, because nearly
     * every read uses !!. It returns at once when the fragment has no activity, for example when
     * the response arrives after detaching. Each list container is cleared before it is refilled,
     * so repeated calls do not duplicate rows, and the click listeners near the end are reattached
     * on every call.
     */
    override fun loadDetailSuccess() {
        activity ?: return

        titleTV.text = presenter.landmark!!.name
        nameTV.text = presenter.landmark!!.name
        authorTV.text = "${presenter.landmark!!.creator!!.nickname}"
        // A collected landmark always shows the "collect ok" icon. Otherwise the icon follows
        // isFold: black on the folded bar, white on the expanded one.
        collectIV.run {
            if (presenter.landmark!!.isCollect)
                setImageResource(R.mipmap.icon_collect_ok)
            else if (isFold)
                setImageResource(R.mipmap.icon_black_collect)
            else setImageResource(R.mipmap.icon_white_collect)
        }


        descriptionTV.text = Html.fromHtml(presenter.landmark!!.description)
        // lineCount is known only after layout, so this one-shot listener removes itself, stores
        // the full line count in maxLines and clamps the text to 4 lines. For example, 7 lines
        // show the expand button with maxLines 4, and 3 lines hide the button and keep all 3.
        descriptionTV.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                descriptionTV.viewTreeObserver.removeGlobalOnLayoutListener(this)
                maxLines = descriptionTV.lineCount
                if (maxLines > 4) {
                    openAndCloseBtn.visibility = LinearLayout.VISIBLE
                    descriptionTV.maxLines = 4
                } else {
                    openAndCloseBtn.visibility = LinearLayout.GONE
                    descriptionTV.maxLines = maxLines
                }
            }
        })

        GlideUtils.loadImage(requireContext(), presenter.landmark?.picId, picIV)
        // Written only when at least one time is set, and a missing side becomes an empty string.
        // take(5) keeps hours and minutes, so "09:30:00" and "18:00:00" give "09:30-18:00".
        if (presenter.landmark!!.openTime != null || presenter.landmark!!.closeTime != null) {
            openDayTV.text = "开放时间：${presenter.landmark!!.friendlyOpenDay} ${presenter.landmark!!.openTime.orEmpty().take(5)}-${presenter.landmark!!.closeTime.orEmpty().take(5)}"
        }
        locationTV.text = presenter.landmark!!.address
        // One decimal place, so 3.75 is shown as "3.8".
        scoreTV.text = String.format("%.1f", presenter.landmark!!.score)
        val evaluationScore = presenter.landmark!!.score
        // Each band fills stars from the left and never clears any, so a value below 1 leaves all
        // five as laid out. For example, 3.7 falls in [3, 4) and fills stars 1 to 3, and any value
        // of 5 or more fills all five.
        if (evaluationScore >= 1 && evaluationScore < 2) {
            setImgStar(imgStar1, R.mipmap.fill_star)
        } else if (evaluationScore >= 2 && evaluationScore < 3) {
            setImgStar(imgStar1, R.mipmap.fill_star)
            setImgStar(imgStar2, R.mipmap.fill_star)
        } else if (evaluationScore >= 3 && evaluationScore < 4) {
            setImgStar(imgStar1, R.mipmap.fill_star)
            setImgStar(imgStar2, R.mipmap.fill_star)
            setImgStar(imgStar3, R.mipmap.fill_star)
        } else if (evaluationScore >= 4 && evaluationScore < 5) {
            setImgStar(imgStar1, R.mipmap.fill_star)
            setImgStar(imgStar2, R.mipmap.fill_star)
            setImgStar(imgStar3, R.mipmap.fill_star)
            setImgStar(imgStar4, R.mipmap.fill_star)
        } else if (evaluationScore >= 5) {
            setImgStar(imgStar1, R.mipmap.fill_star)
            setImgStar(imgStar2, R.mipmap.fill_star)
            setImgStar(imgStar3, R.mipmap.fill_star)
            setImgStar(imgStar4, R.mipmap.fill_star)
            setImgStar(imgStar5, R.mipmap.fill_star)
        }
        evaluationCount.text = "${presenter.landmark!!.evaluationCount}人点评"
        // Each sub-score is taken out of 5 and scaled to percentBarWidth. For example, a width of
        // 500 px and surroundings 3.5 give 500 * 3.5 / 5.0 = 350 px. requestLayout makes the
        // changed width take effect.
        val surroundingsLp = surroundingsV.layoutParams
        surroundingsLp.width = (percentBarWidth * presenter.landmark!!.surroundings / 5.0).toInt()
        surroundingsV.requestLayout()
        val facilitiesLp = facilitiesV.layoutParams
        facilitiesLp.width = (percentBarWidth * presenter.landmark!!.facilities / 5.0).toInt()
        facilitiesV.requestLayout()
        val serviceLp = serviceV.layoutParams
        serviceLp.width = (percentBarWidth * presenter.landmark!!.service / 5.0).toInt()
        serviceV.requestLayout()
        val trafficLp = trafficV.layoutParams
        trafficLp.width = (percentBarWidth * presenter.landmark!!.traffic / 5.0).toInt()
        trafficV.requestLayout()
        val experienceLp = experienceV.layoutParams
        experienceLp.width = (percentBarWidth * presenter.landmark!!.experience / 5.0).toInt()
        experienceV.requestLayout()
        Log.d("====lenght",percentBarWidth.toString())
        Log.d("====surroundingsV",presenter.landmark!!.surroundings.toString()+"|"+surroundingsV.layoutParams.width.toString())
        Log.d("====facilitiesV",presenter.landmark!!.facilities.toString()+"|"+facilitiesV.layoutParams.width.toString())
        Log.d("====serviceV",presenter.landmark!!.service.toString()+"|"+serviceV.layoutParams.width.toString())
        Log.d("====trafficV",presenter.landmark!!.traffic.toString()+"|"+trafficV.layoutParams.width.toString())
        Log.d("====experienceV",presenter.landmark!!.experience.toString()+"|"+experienceV.layoutParams.width.toString())

        //展览
        exhibitionLL.removeAllViews()
        // The header count comes from exhibitionCount, which can be larger than the number of rows
        // inflated from the exhibitions list.
        exhibitionHeaderTV.text = "展览（${presenter.landmark!!.exhibitionCount}）"
        presenter.landmark?.exhibitions?.forEachIndexed { i, exhibition ->
            val exhibitionView = requireActivity().inflate(R.layout.item_landmark_exhibition)
            exhibitionView.findViewById<TextView>(R.id.name_tv).text = exhibition.name
            exhibitionView.findViewById<TextView>(R.id.moment_tv).text = endDay(exhibition.endDay, exhibition.expireDays)
            exhibition.mainPicId?.run {
                GlideUtils.loadImage(requireContext(), exhibition.mainPicId, exhibitionView.findViewById<ImageView>(R.id.pic_iv))
            }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(100f))
            lp.topMargin = ConvertUtils.dp2px(16f)
            exhibitionView.layoutParams = lp
            exhibitionView.setOnClickListener {
                openExhibitionDetailUI(exhibition.id)
            }
            exhibitionLL.addView(exhibitionView)
            // After the last row a centred "see all" text is appended that opens the full
            // exhibition list. An empty or null list gets neither rows nor this link.
            if (i == presenter.landmark?.exhibitions!!.size - 1) {
                val exhibitionSeeMoreTV = TextView(requireActivity())
                exhibitionSeeMoreTV.text = "查看全部 > "
                exhibitionSeeMoreTV.setTextColor(color(R.color.qmui_config_color_25_pure_black))
                exhibitionSeeMoreTV.gravity = Gravity.CENTER
                val seeMoreLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                exhibitionSeeMoreTV.setPadding(0, ConvertUtils.dp2px(16f), 0, ConvertUtils.dp2px(4f))
                exhibitionSeeMoreTV.layoutParams = seeMoreLp
                exhibitionSeeMoreTV.setOnClickListener {
                    openMoreExhibitionsUI()
                }
                exhibitionLL.addView(exhibitionSeeMoreTV)
            }
        }

        //活动
        activityLL.removeAllViews()
        activityHeaderTV.text = "活动（${presenter.landmark!!.activityCount}）"
        // Activities reuse the exhibition row layout and also open through openExhibitionDetailUI.
        // The row shows the start day and an interest count. The "more" link is the separate
        // activityMoreBtn wired in onCreateView.
        presenter.landmark?.activities?.forEachIndexed { i, exhibition ->
            val exhibitionView = requireActivity().inflate(R.layout.item_landmark_exhibition)
            exhibitionView.findViewById<TextView>(R.id.name_tv).text = exhibition.name
            exhibitionView.findViewById<TextView>(R.id.moment_tv).text = startDay(exhibition.startDay)
            exhibitionView.findViewById<TextView>(R.id.tv_interest).text = exhibition.likeCount.toString()+"人已感兴趣"
            GlideUtils.loadImage(requireContext(), exhibition.mainPicId, exhibitionView.findViewById<ImageView>(R.id.pic_iv))
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(100f))
            lp.bottomMargin = ConvertUtils.dp2px(20f)
            exhibitionView.layoutParams = lp
            exhibitionView.setOnClickListener {
                openExhibitionDetailUI(exhibition.id)
            }
            activityLL.addView(exhibitionView)
        }

        // Only staff of the landmark see the add-artwork entry.
        addArtworkTV.visibility = if (presenter.landmark!!.isStaff) View.VISIBLE else View.GONE
        artworkLL.removeAllViews()
        artworkHeaderTV.text = "地标作品（${presenter.landmark!!.artworkCount}）"
        presenter.landmark!!.artworks.forEach { artwork ->
            val itemView = requireActivity().inflate(R.layout.item_landmark_artwork)
            GlideUtils.loadImage(requireContext(), artwork.mainPicId, itemView.findViewById<ImageView>(R.id.pic_iv))
            itemView.findViewById<TextView>(R.id.name_tv).text = artwork.name
            itemView.findViewById<TextView>(R.id.other_tv).text = "${artwork.category.name}/${artwork.authorName}/${artwork.sell.label}"
            val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(155f), ConvertUtils.dp2px(207f))
            lp.rightMargin = ConvertUtils.dp2px(8f)
            lp.topMargin = ConvertUtils.dp2px(8f)
            itemView.setOnClickListener {
                openArtworkDetailUI(artwork.id)
            }
            artworkLL.addView(itemView, lp)
        }
        // The trailing "more" tile appears only when the total artworkCount exceeds 6, whatever
        // the size of the artworks list. Its click opens ArtworksActivity with the collectionId of
        // the first listed artwork.
        if (presenter.landmark!!.artworkCount > 6) {
            val moreArtworkView = requireActivity().inflate(R.layout.item_more_landmark_layout)
            val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(155f), ConvertUtils.dp2px(207f))
            lp.rightMargin = ConvertUtils.dp2px(8f)
            lp.topMargin = ConvertUtils.dp2px(8f)
            moreArtworkView.findViewById<ImageView>(R.id.more_img).setImageResource(R.mipmap.more)
            moreArtworkView.setOnClickListener {
                ArtworksActivity.start(
                    requireContext(),
                    presenter.landmark!!.artworks[0].collectionId,
                    "地标名称",
                    presenter.landmark!!.creatorId, null,
                    presenter.landmark!!.id,
                    "添加作品",
                    true
                )
            }
            artworkLL.addView(moreArtworkView, lp)
        }

        staffLL.removeAllViews()
        applyForStaffTV.visibility = if (presenter.landmark!!.isStaff) View.GONE else View.VISIBLE
        // Avatars are inserted by index at 34dp. After the last one, a full-width, end-aligned
        // arrow TextView is appended and 12dp of top padding is applied, so an empty staff list
        // gets neither.
        presenter.landmark!!.staffs.forEachIndexed { index, staff ->
            val staffIV = CircleImageView(requireActivity())
            GlideUtils.loadImage(requireContext(), staff.avatarId, staffIV)
            val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(34f), ConvertUtils.dp2px(34f))
            lp.rightMargin = ConvertUtils.dp2px(6f)
            staffLL.addView(staffIV, index, lp)
            if (index == presenter.landmark!!.staffs.size - 1) {
                val moreIV = TextView(requireContext())
                moreIV.gravity = Gravity.END
                moreIV.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val drawable = drawable(R.mipmap.ic_item_more)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                moreIV.setCompoundDrawables(null, null, drawable, null)
                staffLL.addView(moreIV)
                staffLL.setPadding(0, ConvertUtils.dp2px(12f), 0, 0)
            }
        }
        artistLL.removeAllViews()

        // The current user is parsed from the JSON in Prefs.user each time. Only users flagged as
        // artists see the certify-as-artist entry.
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)

        certArtistTV.visibility = if (user.isArtist) View.VISIBLE else View.GONE
        presenter.landmark!!.artists.forEachIndexed { index, artist ->
            val artistIV = CircleImageView(requireActivity())
            GlideUtils.loadImage(requireContext(), artist.avatarId, artistIV)
            val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(34f), ConvertUtils.dp2px(34f))
            lp.rightMargin = ConvertUtils.dp2px(6f)
            lp.gravity = Gravity.CENTER_VERTICAL
            artistLL.addView(artistIV, index, lp)
            if (index == presenter.landmark!!.artists.size - 1) {
                artistLL.setPadding(0, ConvertUtils.dp2px(12f), 0, 0)
            }
        }
        lighterLL.removeAllViews()
        // Each lighter avatar is first added with 34dp params and then resized, so it ends up 28dp
        // square while keeping the 6dp right margin set on the same params.
        presenter.landmark!!.lightUsers.forEachIndexed { index, lighter ->
            val lighterIV = CircleImageView(requireActivity())
            GlideUtils.loadImage(requireContext(), lighter.avatarId, lighterIV)
            val lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(34f), ConvertUtils.dp2px(34f))
            lp.rightMargin = ConvertUtils.dp2px(6f)
            lighterLL.addView(lighterIV, index, lp)
            val lp2 = lighterIV.layoutParams

            lp2.height = ConvertUtils.dp2px(28f)
            lp2.width = ConvertUtils.dp2px(28f)
            lighterIV.layoutParams = lp2
        }


        commentHeaderTV.text = "用户点评（${presenter.landmark!!.evaluationCount}）"
        //签到
        if (presenter.landmark!!.isSign) {
            signBtn.isEnabled = false
            signBtn.setBackgroundResource(R.drawable.shape_gray_13dp)
            signIV.setImageResource(R.drawable.sign)
            signTV.setTextColor(Color.parseColor("#BDBDBD"))
            signTV.text = "已签到"
        } else {
            signBtn.isEnabled = true
            signBtn.setBackgroundResource(R.drawable.shape_yellow_13dp)
            signIV.setImageResource(R.drawable.sign_no)
            signTV.text = "签到"
            signTV.setTextColor(Color.parseColor("#FD9B00"))

        }
        shareIV.setOnClickListener {
            openMenuUI()
        }
        signBtn.setOnClickListener {
            presenter.onSign()
        }
        phoneIV.setOnClickListener {
            // Goes through the permission dispatcher, so the dial in callphone runs only once
            // CALL_PHONE is held.
            callphoneWithPermissionCheck()
        }
        addExhibitionTV.setOnClickListener {
            openAddExhibitionUI()
        }
        addActivityTV.setOnClickListener {
            openAddActivityUI()
        }
        addArtworkTV.setOnClickListener {
            openAddArtworkUI()
        }
        applyForStaffTV.setOnClickListener {
            openApplyForStaffUI()
        }
        staffLL.setOnClickListener {
            openStaffListUI()
        }
        artistLL.setOnClickListener {
            openCertListUI()
        }
        certArtistTV.setOnClickListener {
            openCertArtistUI()
        }
        contributionLayout.setOnClickListener {
            openLighterListUI()
        }
        // Posting a comment needs a bound phone. With an empty mobile field a bind-phone dialog is
        // shown instead of the publish screen.
        commentLayout.setOnClickListener {
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            if (TextUtils.isEmpty(user.mobile)) {
                DialogUtils.showBindPhoneDialog(this@NewLandmarkDetailFragment, getString(R.string.bind_phone_write_comments_tips))
            } else {
                openPostUI()
            }
        }
    }

    /**
     * Lint would otherwise flag the override. It forwards the result to the dispatcher's
     * two-argument overload, which completes or drops the pending callphone request.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The dispatcher asks for CALL_PHONE before calling this. The explicit self-check below still
     * returns without dialling when the permission is not held.
     */
    @NeedsPermission(android.Manifest.permission.CALL_PHONE)
    override fun callphone() {
        // ACTION_CALL dials landmark.tel directly instead of opening the dialer. The intent is
        // built first but is started only when the permission check below passes.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + presenter.landmark!!.tel))
        if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        startActivity(intent)
    }

    /**
     * A phone number is required first. The add-exhibition and add-activity paths differ only in
     * the fourth argument to ExhibitionEditActivity.start, which is true here and false in
     * openAddActivityUI.
     */
    override fun openAddExhibitionUI() {
        val oldUser = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (oldUser.mobile.isNullOrEmpty())
            addExhibitionDialogBuilder(this).show()
        else
            ExhibitionEditActivity.start(requireActivity(), presenter.landmark!!.city.id, true, true, -1, presenter.landmark!!.id, presenter.landmark!!.name, null)
    }

    override fun openAddActivityUI() {
        val oldUser = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (oldUser.mobile.isNullOrEmpty())
            addExhibitionDialogBuilder(this).show()
        else
            ExhibitionEditActivity.start(requireActivity(), presenter.landmark!!.city.id, true, false, -1, presenter.landmark!!.id, presenter.landmark!!.name, null)
    }

    /**
     * Index 1 of FoundMainFragment.whichs is used for exhibitions and index 2 in
     * openMoreActivitiesUI for activities. Both are scoped to this landmark's id and name.
     */
    override fun openMoreExhibitionsUI() {
        ExhibitionMoreFragment.start(activity as BaseFragmentActivity, FoundMainFragment.whichs[1], presenter.landmark!!.id, presenter.landmark!!.name)
    }

    override fun openMoreActivitiesUI() {
        ExhibitionMoreFragment.start(activity as BaseFragmentActivity, FoundMainFragment.whichs[2], presenter.landmark!!.id, presenter.landmark!!.name)
    }

    override fun openExhibitionDetailUI(id: Long) {
        BuyTicketDetailActivity.start(requireActivity(), id)
    }

    /**
     * Holds the first item picked in onActivityResult, which passes it to EditArtworkFragment.
     */
    var localMedia: LocalMedia? = null
    /**
     * Only a user whose cert is "CERTED" reaches the photo chooser. Anyone else gets the real-name
     * certification dialog.
     */
    override fun openAddArtworkUI() {
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (user.cert.name != "CERTED") {
            AddArtworkDialogBuilder(this).show()
        } else {
            DialogUtils.showPhotoSelectDialog(requireActivity(), object : BtnCallbackListener {
                override fun confirm(selectIndex: Int) {
                    // Index 0 opens PersonalAvatarActivity. Index 1 opens the gallery for one
                    // image, and index 2 the camera. Both of those return under
                    // PictureConfig.CHOOSE_REQUEST, which onActivityResult handles.
                    when (selectIndex) {
                        0 -> {
                            ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                        }
                        1 -> {
                            PictureSelector.create(this@NewLandmarkDetailFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        }
                        2 -> {
                            PictureSelector.create(this@NewLandmarkDetailFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)

                        }
                    }
                }

                override fun cancel() {
                }
            }, false)

        }
    }

    /**
     * Acts only on a successful CHOOSE_REQUEST. An empty selection does nothing. Otherwise the
     * first item opens the artwork editor with -1L as the artwork id and this landmark's id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                localMedia = selectList[0]
                EditArtworkFragment.start(activity as BaseFragmentActivity, localMedia!!, -1L, presenter.landmark!!.id)
            }
        }

    }

    override fun openArtworkDetailUI(id: Long) {
        ArtworkDetailActivity.start(requireContext(), id)
    }

    /**
     * Checks in order: a pending ("WAIT") staff request only shows a toast, and a missing phone
     * shows the bind-phone dialog. A non-staff user with fewer than 1 sign-in gets the
     * sign-in-first dialog. Everyone else, staff included, reaches the application form. For
     * example, with a phone bound, not staff and 0 sign-ins, the dialog is shown, while 1 sign-in
     * opens the form.
     */
    override fun openApplyForStaffUI() {
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (presenter.landmark!!.staffRequest?.status?.name=="WAIT"){
            ToastUtils.showShort("你已有一个工作人员申请正在审核中")
        }else{
        if (user.mobile.isNullOrEmpty())
            ApplyStuffDialogBuilder(this).show()
        else {
            if (!presenter.landmark!!.isStaff && presenter.landmark!!.mySignCount < 1)
                ApplyForStaffDialogBuilder(this).show()
            else
                LandmarkApplyForStaffFragment.start(activity as BaseFragmentActivity, presenter.landmark!!.id)
        }}
    }

    override fun openStaffListUI() {
        // The same user-list screen serves staff, artists and lighters, and the third argument
        // picks which one.
        CommonUsersActivity.start(requireContext(), presenter.landmark!!.id, "staff")
    }

    /**
     * A pending ("WAIT") artist request only shows a toast. A user whose cert is not "CERTED" gets
     * CertDialogBuilder. Only a certified user opens the certify-as-artist form.
     */
    override fun openCertArtistUI() {
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (presenter.landmark!!.artistRequest?.status?.name=="WAIT"){
            ToastUtils.showShort("你已有一个艺术家认证正在审核中")
        }else{
        if (user.cert.name != "CERTED") {
            CertDialogBuilder(this).show()
        } else {
            LandmarkCertArtistFragment.start(activity as BaseFragmentActivity, presenter.landmark!!.id, presenter.landmark!!.name)
        }}
    }

    override fun openCertListUI() {
        CommonUsersActivity.start(requireContext(), presenter.landmark!!.id, "artist")
    }

    override fun openLighterListUI() {
        CommonUsersActivity.start(requireContext(), presenter.landmark!!.id, "lighter")
    }

    /**
     * Does nothing before the landmark has loaded. The dialog offers four share targets plus edit,
     * collect and cancel entries, and each entry dismisses the dialog before acting.
     */
    fun showShareDialog() {
        if(presenter.landmark==null)return
        val title = presenter.landmark!!.name
        // Stays empty when the landmark has no picture, and the share call then gets "" as its
        // image. No bitmap is ever passed.
        var imgUrl = ""
        if (presenter.landmark != null) {
            if (presenter.landmark?.picId != null)
                imgUrl = picUrl(presenter.landmark!!.picId!!)
        }
        val bitmap: Bitmap? = null
        val mUrl = String.format("http://web.app.example/app/share/landmarks/%s",
            presenter.landmark!!.id
        )
        val text = presenter.landmark!!.address
        val user = presenter.landmark!!.creator!!
        // Weibo gets this composed text and an empty link because the link is embedded in the
        // text. The other three platforms get the address as text and the link separately.
        val weiboContent = "【分享自${user.nickname}的@示例应用】$title" +
                "（阅读全文：$mUrl" +
                "下载示例客户端：http://web.app.example/h5/app/#/appDown" +
                "）"

        // The tap handler on rl_frame dismisses the dialog, and every platform entry dismisses
        // before it shares.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(requireContext(), dialogView)
        dialogView.findViewById<View>(R.id.rl_frame).setOnClickListener {
            share.dismiss()
        }
        dialogView.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(requireActivity(), title, text, imgUrl, bitmap, mUrl, Wechat.NAME)

        }
        dialogView.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(requireActivity(), title, text, imgUrl, bitmap, mUrl, WechatMoments.NAME)

        }
        dialogView.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(requireActivity(), title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)

        }
        dialogView.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(requireActivity(), title, text, imgUrl, bitmap, mUrl, QQ.NAME)

        }
        // "CAN" shows an edit entry that opens the landmark editor. "CHECKING" shows the same
        // entry with a waiting label whose tap only dismisses. Any other state leaves these views
        // as the layout defines them. editState must be non-null here.
        when (presenter.landmark!!.editState!!.name) {
            "CAN" -> {
                dialogView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                dialogView.findViewById<View>(R.id.temp).visibility = View.GONE
                dialogView.findViewById<View>(R.id.temp1).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_edit)
                dialogView.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                dialogView.findViewById<View>(R.id.edit).setOnClickListener {
                    share.dismiss()
                    LandmarkEditFragment.start(requireActivity() as BaseFragmentActivity, presenter.landmark!!.id)
                }
            }
            "CHECKING" -> {
                dialogView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                dialogView.findViewById<View>(R.id.temp).visibility = View.GONE
                dialogView.findViewById<View>(R.id.temp1).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.favorite)
                dialogView.findViewById<TextView>(R.id.tv_edit).text = "编辑等待审批"
                dialogView.findViewById<View>(R.id.edit).setOnClickListener {
                    share.dismiss()
                }

            }
        }

        // In both states the collect entry and both spacer views are set GONE, and only the icon
        // chosen for the entry differs. Its tap would toggle the collection through the presenter.
        if (presenter.landmark!!.isCollect){
            dialogView.findViewById<View>(R.id.collect).visibility = View.GONE
            dialogView.findViewById<View>(R.id.temp).visibility = View.GONE
            dialogView.findViewById<View>(R.id.temp1).visibility = View.GONE
            dialogView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.favorite)
            dialogView.findViewById<TextView>(R.id.tv_report).text = "收藏"
            dialogView.findViewById<View>(R.id.collect).setOnClickListener {
                share.dismiss()
                presenter.collectAndCancelCollect()
            }
        }else{
            dialogView.findViewById<View>(R.id.collect).visibility = View.GONE
            dialogView.findViewById<View>(R.id.temp).visibility = View.GONE
            dialogView.findViewById<View>(R.id.temp1).visibility = View.GONE
            dialogView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.collect_group)
            dialogView.findViewById<TextView>(R.id.tv_report).text = "收藏"
            dialogView.findViewById<View>(R.id.collect).setOnClickListener {
                share.dismiss()
                presenter.collectAndCancelCollect()
            }
        }
        dialogView.findViewById<View>(R.id.cancel).setOnClickListener {
            share.dismiss()
        }

        share.show()
    }
    override fun openMenuUI() {
        showShareDialog()
    }

    override fun openPostUI() {
        PublishReviewFragment.start(activity as BaseFragmentActivity, presenter.landmark!!.id, 0)
    }

    /**
     * Lazy, so it is built on first use in onCreateView. By then the instance initializer has
     * already assigned locationListener, which is declared further down. The options ask for a
     * high-accuracy fix in bd09ll coordinates with GPS, a scan span of 0 (no periodic requests)
     * and no address or POI data.
     */
    val locationClient: LocationClient by lazy {
        LocationClient(Utils.getApp()).apply {
            val option = LocationClientOption().apply {
                locationMode = LocationClientOption.LocationMode.Hight_Accuracy
                setOpenGps(true)
                setCoorType("bd09ll")
                setScanSpan(0)
                setIgnoreKillProcess(false)
                setIsNeedAddress(false)
                setIsNeedLocationPoiList(false)
            }
            setLocOption(option)
            registerLocationListener(locationListener)
        }
    }

    /**
     * Null until the first location callback arrives. After that it holds the latest fix in the
     * client's bd09ll coordinates.
     */
    override var latlng: LatLng? = null

    private fun setImgStar(img: ImageView, star: Int) {
        img.setImageResource(star)
    }

    override fun collectSuccess() {
        collectIV.setImageResource(R.mipmap.icon_collect_ok)
        ToastUtils.showLong("收藏成功")
    }

    override fun cancelCollect() {
        if (isFold) {
            collectIV.setImageResource(R.mipmap.icon_black_collect)
        } else {
            collectIV.setImageResource(R.mipmap.icon_white_collect)
        }
        ToastUtils.showLong("取消收藏")
    }

    /**
     * The description's full line count, stored by the layout listener in loadDetailSuccess. The
     * expand toggle switches descriptionTV.maxLines between 4 and this value.
     */
    private var maxLines = 0

    /**
     * Each fix overwrites latlng, and nothing else is done with the location here.
     */
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            latlng = LatLng(location.latitude, location.longitude)
        }
    }

    /**
     * Inflates root and header before anything else, because every lazy view property depends on
     * them. It then wires the collapsing bar, the comment list, the bar-width measurement, the
     * location client and the click handlers that do not need loaded data.
     */
    override fun onCreateView(): View {
        root = requireActivity().inflate(R.layout.fragment_found_landmark_detail_new)
        header = requireActivity().inflate(R.layout.view_found_landmark_detail_new)

        // Only the two end values act: 255 (fully folded) switches to black icons and shows the
        // title, and 0 (expanded) switches to white icons and hides it. The collect icon is
        // touched only once a landmark is loaded, and "collected" keeps its own icon in both
        // states.
        collapsingLayout.setScrimUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (animation.animatedValue == 255) {
                isFold = true
                backIV.setImageResource(R.mipmap.icon_back_black)
                serviceIV.setImageResource(R.mipmap.icon_black_service)
                if (presenter.landmark != null) {
                    if (presenter.landmark!!.isCollect)
                        collectIV.setImageResource(R.mipmap.icon_collect_ok)
                    else collectIV.setImageResource(R.mipmap.icon_black_collect)
                }
                shareIV.setImageResource(R.mipmap.icon_black_share)
                titleTV.visibility = View.VISIBLE
            }
            if (animation.animatedValue == 0) {
                isFold = false
                backIV.setImageResource(R.mipmap.icon_back_white)
                serviceIV.setImageResource(R.mipmap.icon_white_service)
                if (presenter.landmark != null) {
                    if (presenter.landmark!!.isCollect)
                        collectIV.setImageResource(R.mipmap.icon_collect_ok)
                    else
                        collectIV.setImageResource(R.mipmap.icon_white_collect)
                }

                shareIV.setImageResource(R.mipmap.icon_white_share)
                titleTV.visibility = View.GONE
            }
        })
        backIV.setOnClickListener { popBackStack() }
        commentRecyclerView.layoutManager = LinearLayoutManager(commentRecyclerView.context)
        // Child clicks give the row's position in data (the header is not counted).
        commentAdapter.addHeaderView(header)
        // Handles taps on three child views in a comment row: the praise area, the report button
        // and the author avatar, each read from commentAdapter.data at the given position.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cons_layout -> {
                    // Without a stored access token the praise tap goes to login. Otherwise it
                    // calls checkPointPraise with the comment id and its current like flag.
                    // Reporting does not check the token here.
                    if (Prefs.accessToken.isNullOrEmpty())
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                    else
                        CommonThumbsUpOrReport().checkPointPraise(requireContext(), 2, commentAdapter.data[position].id, 0, commentAdapter.data[position].isLike)
                }
                R.id.ll_report->{ CommonThumbsUpOrReport().onReport(requireContext(), 2, commentAdapter.data[position].id) }
                R.id.img_comment_author_head_icon -> {
                    PersonalActivity.start(requireContext(), commentAdapter.data[position].author.id)
                }
            }
        }

        commentRecyclerView.adapter = commentAdapter

        // Measures once after the first layout: the usable bar width is 160 px less than the width
        // of surroundingsV. The listener then removes itself, using the old method name before API
        // 16.
        surroundingsV.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                percentBarWidth = surroundingsV.width - 160
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    surroundingsV.viewTreeObserver
                        .removeGlobalOnLayoutListener(this)
                } else {
                    surroundingsV.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // Starts the client created lazily above. onDestroy unregisters the listener and stops it.
        locationClient.start()

        authorTV.setOnClickListener {
            if (presenter.landmark != null)
                PersonalActivity.start(requireContext(), presenter.landmark!!.creatorId)
        }

        arrowLayout.setOnClickListener {
            if (presenter.landmark != null)
                openMapUI()
        }

        // Nothing happens before the landmark loads. At 4 lines it expands to the full count and
        // switches the label to collapse, and at the full count it goes back to 4. The button is
        // visible only when the text has more than 4 lines.
        openAndCloseBtn.setOnClickListener {
            if (presenter.landmark != null)
                if (descriptionTV.maxLines==4){
                descriptionTV.maxLines=maxLines
                openBtnTV.text="收起信息"}
                else  if (descriptionTV.maxLines==maxLines){
                    descriptionTV.maxLines=4
                    openBtnTV.text="展开查看更多"
                }
        }
        // The presenter decides between collecting and uncollecting, and it reports back through
        // collectSuccess or cancelCollect.
        collectIV.setOnClickListener {
            if (presenter.landmark != null)
                presenter.collectAndCancelCollect()
        }

        serviceIV.setOnClickListener {
            CommonUtils.contactService(requireActivity())
        }
        activityMoreBtn.setOnClickListener {
            openMoreActivitiesUI()
        }
        return root
    }

    override fun translucentFull() = true

    /**
     * Requires a loaded landmark. Items 0 and 1 pass its lat/lng and address to one of two map
     * launchers in Commons, and item 2 is cancel.
     */
    private fun openMapUI() {
        val landmark = presenter.landmark!!
        QMUIDialog.MenuDialogBuilder(requireActivity()).addItems(arrayOf("百度地图", "高德地图", "取消")) { dialog, which ->
            when (which) {
                //百度地图
                0 -> Commons.startBaiduMap(requireContext(), LatLng(landmark.lat, landmark.lng), landmark.address)
                //高德地图
                1 -> Commons.startGaodeMap(requireContext(), LatLng(landmark.lat, landmark.lng), landmark.address)
                //取消
                2 -> dialog.dismiss()
            }
            // Runs after every item, so the dialog closes whichever entry was tapped.
            dialog.dismiss()
        }.show()
    }

    /**
     * Shown by openAddArtworkUI to users who are not certified. Its confirm button opens
     * CertRealNameActivity, and both buttons close the dialog.
     */
    inner class AddArtworkDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        /**
         * Both title overrides replace any caller's title with an empty one or -1, so these
         * dialogs only ever show their custom content. The same pair recurs in the builders below.
         */
        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_cert_before_add)
            view.findViewById<TextView>(R.id.tip_tv).text = "只有实名认证之后才能上传地标作品"
            view.findViewById<TextView>(R.id.confirm_cert_tv).setOnClickListener {
                fragment.startActivity<CertRealNameActivity>()
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return view
        }
    }

    /**
     * Shown by openCertArtistUI to users who are not certified. Like AddArtworkDialogBuilder, it
     * uses the certification layout, and its confirm button opens CertRealNameActivity.
     */
    inner class CertDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_cert_before_add)
            view.findViewById<TextView>(R.id.tip_tv).text = "只有实名认证之后才能申请工作人员"
            view.findViewById<TextView>(R.id.confirm_cert_tv).setOnClickListener {
                fragment.startActivity<CertRealNameActivity>()
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return view
        }
    }

    /**
     * Does not override setTitle, and its title parameter only fills the tip text. The content has
     * no buttons wired here.
     */
    inner class CheckingDialogBuilder(val fragment: BaseFragment,val title:String) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_checking_before_add)
            view.findViewById<TextView>(R.id.tip_tv).text = title
            return view
        }
    }

    /**
     * Shown by openApplyForStaffUI when no phone is bound. Its confirm button is relabelled and
     * opens BindPhoneActivity.
     */
    inner class ApplyStuffDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_cert_before_add)
            view.findViewById<TextView>(R.id.tip_tv).text = "只有绑定手机号之后才能申请工作人员"
            view.findViewById<TextView>(R.id.confirm_cert_tv).let {
                it.text = "前往绑定"
                it.setOnClickListener {
                    fragment.startActivity<BindPhoneActivity>()
                    dialog.dismiss()
                }
            }
            view.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return view
        }
    }

    /**
     * Shown by both the add-exhibition and add-activity paths when no phone is bound. It also
     * opens BindPhoneActivity.
     */
    inner class addExhibitionDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {
        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_cert_before_add)
            view.findViewById<TextView>(R.id.tip_tv).text = "只有绑定手机号之后才能添加展览或活动"
            view.findViewById<TextView>(R.id.confirm_cert_tv).let {
                it.text = "前往绑定"
                it.setOnClickListener {
                    fragment.startActivity<BindPhoneActivity>()
                    dialog.dismiss()
                }
            }
            view.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return view
        }
    }

    /**
     * Shown by openApplyForStaffUI to non-staff users with fewer than one sign-in. It uses its own
     * layout.
     */
    inner class ApplyForStaffDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {


        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> {
            return super.setTitle(-1)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val view = fragment.requireContext().inflate(R.layout.dialog_apply_for_staff)
            // The sign-in button here only closes the dialog. Signing in stays with the header's
            // sign button.
            view.findViewById<TextView>(R.id.signin_tv).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return view
        }
    }
}
