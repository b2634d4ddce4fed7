/*
 * Runs a community screen with four tabs, where the tab labels and a swipeable pager are kept in
 * step through setIndicator. That method restyles the labels, shows one underline view and moves
 * the pager. Label taps, page swipes (through onPageSelected) and sticky HomeTabEvent posts on
 * EventBus all end up in setIndicator. The lazy view lookups and the event guard depend on
 * onCreateView assigning root first. A floating gift-box image can be dragged inside screen
 * margins and snaps to the nearer side on release; a near-still release counts as a tap and opens
 * a web page when an access token exists.
 */
package com.dw.artree.ui.community

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.ui.found.search.SearchActivity
import com.dw.artree.ui.personal.member.DaySignActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewCommunityFragment : BaseFragment(), NewCommunityContract.View {

    override lateinit var root: View
    override val presenter: NewCommunityContract.Presenter = NewCommunityPresenter(this)
    /**
     * Each lookup is lazy and reads root, so touching any of these views before onCreateView
     * assigns root throws UninitializedPropertyAccessException.
     */
    private val communityFollow by lazy { root.findViewById<TextView>(R.id.community_follow) }
    private val communityRecommend by lazy { root.findViewById<TextView>(R.id.community_recommend) }
    private val communityNewest by lazy { root.findViewById<TextView>(R.id.community_newest) }
    private val communityVideo by lazy { root.findViewById<TextView>(R.id.community_video) }
    private val communityArticle by lazy { root.findViewById<TextView>(R.id.community_article) }
    private val indicator1 by lazy { root.findViewById<View>(R.id.indicator1) }
    private val indicator2 by lazy { root.findViewById<View>(R.id.indicator2) }
    private val indicator3 by lazy { root.findViewById<View>(R.id.indicator3) }
    private val indicator4 by lazy { root.findViewById<View>(R.id.indicator4) }
    private val indicator5 by lazy { root.findViewById<View>(R.id.indicator5) }
    /**
     * Declared as a plain ViewPager, but the instance is looked up as a QMUIViewPager.
     */
    private val communityViewPager: ViewPager by lazy { root.findViewById<QMUIViewPager>(R.id.community_viewpager) }
    private val communitySearch by lazy { root.findViewById<ImageView>(R.id.community_search) }
    override val iv_check:ImageView by lazy{root.findViewById<ImageView>(R.id.iv_check)}
    val iv_gift_box:ImageView by lazy{root.findViewById<ImageView>(R.id.iv_gift_box)}
    /**
     * These are the gift box bounds in its parent's coordinates, computed on every move; ACTION_UP
     * keeps the top and bottom values left by the latest move and only recomputes left and right.
     */
    var currentLeft = 0
    var currentTop = 0
    var currentRight = 0
    var currentBottom = 0
    /**
     * These hold screen pixels and are filled in onCreateView; the drag clamping and the
     * half-screen snap test compare against them.
     */
    var screenWidth = 0
    var screenHeight = 0
    /**
     * startX/startY are recorded at touch-down and compared with endX/endY at release to detect a
     * tap; lastX/lastY are refreshed on every move, so each dx or dy is the change since the
     * previous event.
     */
    var startX: Int = 0
    var startY: Int = 0
    var lastX: Int = 0
    var lastY: Int = 0
    var endX: Int = 0
    var endY: Int = 0

    /**
     * Because the subscription is sticky, a HomeTabEvent posted before register() is delivered
     * right away inside onCreate. Removing the event after applying it means each post switches
     * the tab only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun refreshEvent(event: Events.HomeTabEvent) {
        // When the event arrives during registration in onCreate, root is not yet set; returning
        // early leaves the sticky event in place so onCreateView can pick it up later.
        if (!::root.isInitialized) return
        setIndicator(event.index)
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is tied to the fragment's lifetime rather than its view's, so events
        // can arrive while no view exists; that is why refreshEvent checks root.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun onCreateView(): View {
        // root has to be assigned before any lazy view field is touched; activity!! throws if the
        // fragment is not attached.
        root = inflate(activity!!, R.layout.fragment_communitys_new)
        screenWidth = QMUIDisplayHelper.getScreenWidth(context)
        screenHeight = QMUIDisplayHelper.getScreenHeight(context)
        // The indices 0 to 3 match both the pager positions and the cases in setIndicator;
        // communityNewest gets no listener here.
        communityFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setIndicator(0)
            }
        })
        communityRecommend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setIndicator(1)
            }
        })
        communityVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setIndicator(2)
            }
        })
        communityArticle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setIndicator(3)
            }
        })
        // The adapter and page listener are installed before setIndicator(1), so selecting the
        // default page goes through the adapter. Any resulting onPageSelected call just repeats
        // the same styling.
        initListener()
        initViewPager()
        setIndicator(1)
        // This catches a HomeTabEvent that was skipped during registration because root was unset;
        // refreshEvent then overrides the default tab and clears the event.
        EventBus.getDefault().getStickyEvent(Events.HomeTabEvent::class.java)?.let { refreshEvent(it) }
        presenter.start()
        return root
    }

    fun initListener() {
        communitySearch.setOnClickListener {
            //跳转到搜索界面
            SearchActivity.start(context, "community")
        }
        iv_check.setOnClickListener{
            DaySignActivity.start()
        }
        // Drag, snap and tap are all handled in this one listener; returning true consumes the
        // gesture, so a tap is detected here by distance instead of through a click listener.
        iv_gift_box.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent):Boolean{
                when (event.action){
                    MotionEvent.ACTION_DOWN ->{
                        // Raw coordinates are relative to the screen, so dx stays correct even
                        // while the view moves under the finger.
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        startX = lastX
                        startY = lastY
                    }
                    MotionEvent.ACTION_MOVE ->{
                        val dx = event.rawX.toInt() - lastX
                        val dy = event.rawY.toInt() - lastY
                        // The box is shifted by the finger's delta, e.g. left 900 plus dx 20 gives
                        // a currentLeft of 920, and the same shift is applied to the other three
                        // edges.
                        currentLeft = iv_gift_box.left + dx
                        currentTop = iv_gift_box.top + dy
                        currentRight = iv_gift_box.right + dx
                        currentBottom = iv_gift_box.bottom + dy
                        //界面范围限制
                        if(currentLeft < QMUIDisplayHelper.dpToPx(16)){
                            currentLeft = QMUIDisplayHelper.dpToPx(16)
                            currentRight = currentLeft + view!!.width
                        }
                        if (currentRight > screenWidth - QMUIDisplayHelper.dpToPx(16)){
                            currentRight = screenWidth - QMUIDisplayHelper.dpToPx(16)
                            currentLeft = currentRight - view!!.width
                        }
                        if (currentTop < 0){
                            currentTop = 0
                            currentBottom = currentTop + view!!.height
                        }
                        // The bottom edge stays 75dp above the screen height, while the top edge
                        // stops at 0; each clamp keeps the box's own width or height.
                        if (currentBottom > screenHeight - QMUIDisplayHelper.dpToPx(75)){
                            currentBottom = screenHeight - QMUIDisplayHelper.dpToPx(75)
                            currentTop = currentBottom - view!!.height
                        }
                        // layout() places the view directly at the clamped bounds without changing
                        // its layout params.
                        iv_gift_box.layout(currentLeft, currentTop, currentRight, currentBottom)
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_UP ->{
                        endX = event.rawX.toInt()
                        endY = event.rawY.toInt()
                        // A release within 6 pixels of the touch-down on both axes counts as a
                        // tap, e.g. start (500, 800) and end (503, 804).
                        if(Math.abs(endX - startX) < 6&& Math.abs(endY - startY) < 6){
                            //小于6个像素 则认为是进行了点击事件
                            val accessToken = Prefs.accessToken
                            // When there is no access token, the tap opens nothing and still skips
                            // the snap.
                            accessToken?.let {
                                WebPageActivity.start(iv_gift_box.context,"https://web.gallery-app.example/h5/app/#/getRewardCoupon", accessToken)
                            }
                            // Returning here skips the edge snap, so a tap leaves the box where it
                            // was.
                            return false
                        }
                        // The box snaps to whichever side the finger was released on. With
                        // screenWidth 1080 and a 150px box at density 3, rawX 400 gives left 48,
                        // and rawX 700 gives left 1080 - 150 - 48 = 882.
                        if (screenWidth/2 > event.rawX){
                            currentLeft = QMUIDisplayHelper.dpToPx(16)
                            currentRight = currentLeft + iv_gift_box.width
                            iv_gift_box.layout(currentLeft, currentTop, currentRight, currentBottom)
                        }else{
                            currentLeft = screenWidth - iv_gift_box.width - QMUIDisplayHelper.dpToPx(16)
                            currentRight = screenWidth - QMUIDisplayHelper.dpToPx(16)
                            iv_gift_box.layout(currentLeft, currentTop, currentRight, currentBottom)
                        }
                    }
                }
                // Returning true for ACTION_DOWN is what keeps the move and up events coming to
                // this listener.
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The value is compared with the string "1", so any other value, including null, shows the
        // unchecked icon; checking it on each resume updates the icon after returning from another
        // screen.
        if (Prefs.isSign == "1"){
            this.iv_check.setImageResource(R.mipmap.icon_check_ed)
        }else{
            this.iv_check.setImageResource(R.mipmap.icon_check)
        }
    }

    /**
     * Accepts indices 0 to 3; any other value changes nothing. Each branch restyles all four
     * labels, with the selected one at #363636, 18sp and bold and the rest at #BDBDBD, 16sp and
     * normal. It shows exactly one of indicator1, 2, 4 and 5 and sets the pager to the same index.
     */
    private fun setIndicator(index: Int) {
        when (index) {
            0 -> {
                communityFollow.setTextColor(Color.parseColor("#363636"))//跟随颜色变个色
                communityFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                communityFollow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                communityRecommend.setTextColor(Color.parseColor("#BDBDBD"))//推荐颜色变个色
                communityRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityVideo.setTextColor(Color.parseColor("#BDBDBD"))//社区颜色变个色
                communityVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityArticle.setTextColor(Color.parseColor("#BDBDBD"))//文章颜色变个色
                communityArticle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityArticle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                indicator1.visibility = View.VISIBLE
                indicator2.visibility = View.GONE
                indicator4.visibility = View.GONE
                indicator5.visibility = View.GONE
                // Setting currentItem to a different page fires onPageSelected, which calls
                // setIndicator again with the same index and repeats identical styling.
                communityViewPager.currentItem = 0
            }
            1 -> {
                communityFollow.setTextColor(Color.parseColor("#BDBDBD"))//跟随颜色变个色
                communityFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityRecommend.setTextColor(Color.parseColor("#363636"))//推荐颜色变个色
                communityRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                communityRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                communityVideo.setTextColor(Color.parseColor("#BDBDBD"))//社区颜色变个色
                communityVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityArticle.setTextColor(Color.parseColor("#BDBDBD"))//文章颜色变个色
                communityArticle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityArticle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                indicator1.visibility = View.GONE
                indicator2.visibility = View.VISIBLE
                indicator4.visibility = View.GONE
                indicator5.visibility = View.GONE
                communityViewPager.currentItem = 1
            }
            2 -> {
                communityFollow.setTextColor(Color.parseColor("#BDBDBD"))//跟随颜色变个色
                communityFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityRecommend.setTextColor(Color.parseColor("#BDBDBD"))//推荐颜色变个色
                communityRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityVideo.setTextColor(Color.parseColor("#363636"))//社区颜色变个色
                communityVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                communityVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                communityArticle.setTextColor(Color.parseColor("#BDBDBD"))//文章颜色变个色
                communityArticle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityArticle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                indicator1.visibility = View.GONE
                indicator2.visibility = View.GONE
                indicator4.visibility = View.VISIBLE
                indicator5.visibility = View.GONE
                communityViewPager.currentItem = 2
            }
            3 -> {
                communityFollow.setTextColor(Color.parseColor("#BDBDBD"))//跟随颜色变个色
                communityFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityFollow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityRecommend.setTextColor(Color.parseColor("#BDBDBD"))//推荐颜色变个色
                communityRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityVideo.setTextColor(Color.parseColor("#BDBDBD"))//社区颜色变个色
                communityVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                communityVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                communityArticle.setTextColor(Color.parseColor("#363636"))//文章颜色变个色
                communityArticle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                communityArticle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                indicator1.visibility = View.GONE
                indicator2.visibility = View.GONE
                indicator4.visibility = View.GONE
                indicator5.visibility = View.VISIBLE
                communityViewPager.currentItem = 3
            }
        }
    }

    private fun initViewPager() {
        // childFragmentManager is used because the pages are fragments nested inside this one.
        communityViewPager.adapter = NewCommunityPagerAdapter(childFragmentManager)
        communityViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes pass the position straight to setIndicator, so labels stay in sync only for
            // positions 0 to 3; a page beyond that would leave the previous styling in place.
            override fun onPageSelected(position: Int) {
                setIndicator(position)
            }
        })
    }
}
