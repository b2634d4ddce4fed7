/*
 * Builds the member-centre screen: a top bar, the user's avatar, name, VIP badge and growth value,
 * and a swipeable pager with one square image per membership level. onCreateView inflates root,
 * wires the views and listeners, then asks the presenter for data, which arrives later in
 * loadDataSuccess. That callback fills viewList, which is shared with the pager adapter, notifies
 * the adapter, and jumps to the level flagged current. The line-and-dot indicator is redrawn by
 * setLineView on every page change, but setGrowthView runs only once, when the data loads.
 */
package com.dw.artree.ui.personal.member

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.MemberInfoBean
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.artree.lookPicUrl
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

import de.hdodenhof.circleimageview.CircleImageView

class MemberCenterFragment : BaseFragment(), MemberCenterContract.View {
    override lateinit var root: View
    /**
     * Created on first access, which happens in onCreateView; the presenter keeps this view to
     * report results back.
     */
    override val presenter: MemberCenterContract.Presenter by lazy {
        MemberCenterPresenter(this)
    }

    var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Index of the level page flagged current; it stays 0 if no level is flagged.
     */
    var current = 0

    override fun onCreateView(): View {
        // root must be assigned before any lazy view below is read, because each one calls
        // root.findViewById on first use.
        root = View.inflate(context, R.layout.fragment_member_center, null)
        initView()
        initLisenter()
        // Started last so the adapter and listeners are in place before the async result can reach
        // loadDataSuccess.
        presenter.start()
        return root
    }

    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val iv_desc by lazy {
        root.findViewById<ImageView>(R.id.iv_desc)
    }

    val viewPager by lazy {
        root.findViewById<QMUIViewPager>(R.id.viewPager)
    }

    val civ_header: ImageView by lazy {
        root.findViewById<CircleImageView>(R.id.civ_header)
    }

    val tv_nickname by lazy {
        root.findViewById<TextView>(R.id.tv_nickname)
    }

    val tv_level by lazy {
        root.findViewById<TextView>(R.id.tv_level)
    }

    val v_line_left by lazy {
        root.findViewById<View>(R.id.v_line_left)
    }

    val v_line_right by lazy {
        root.findViewById<View>(R.id.v_line_right)
    }

    val v_dot by lazy {
        root.findViewById<View>(R.id.v_dot)
    }

    val tv_growth_value by lazy {
        root.findViewById<TextView>(R.id.tv_growth_value)
    }

    val tv_show by lazy {
        root.findViewById<TextView>(R.id.tv_show)
    }

    val fl_container by lazy {
        root.findViewById<FrameLayout>(R.id.fl_container)
    }

    /**
     * Filled by loadDataSuccess after it has been handed to the adapter in initView; the adapter
     * is notified once the pages are added.
     */
    val viewList: ArrayList<View> = arrayListOf()

    fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("会员中心").setTypeface(Typeface.DEFAULT_BOLD)

        pagerAdapter = ViewPagerAdapter(viewList)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(PageChangeListener())

    }

    fun initLisenter() {
        iv_desc.setOnClickListener {
            // Needs a stored access token when tapped; the !! throws if Prefs.accessToken is null.
            WebPageActivity.start(context,
                    "https://web.member-app.example/h5/app/#/vipIntroduce",
                    Prefs.accessToken!!)
        }
        tv_growth_value.setOnClickListener {
            GrowthValueActivity.start()
        }
        listOf(civ_header, tv_nickname).forEach {

        }

    }

    override fun loadDataSuccess(memberInfo: MemberInfoBean) {
        GlideUtils.loadImage(context, memberInfo.user.avatarId, civ_header)
        tv_nickname.text = memberInfo.user.nickname
        // When membershipLevel is null, tv_level keeps whatever visibility and text the layout
        // gave it.
        memberInfo.user.membershipLevel?.let {
            if (it.level > 0) {
                tv_level.visibility = View.VISIBLE
                tv_level.text = "VIP" + it.level
            } else {
                tv_level.visibility = View.GONE

            }
        }
        tv_growth_value.text = "成长值" + memberInfo.user.growthCount
        tv_show.text = "距下一等级还差" + memberInfo.user.distance + "成长值"
        for (i in memberInfo.levels.indices) {
            val inflate = View.inflate(context, R.layout.view_member_image, null)
            val imageView = inflate.findViewById<ImageView>(R.id.iv_member)
            // The page side is the screen width minus 20dp, and the image is square. For example,
            // on a 1080px-wide screen at density 3 this gives 1080 − 60 = 1020px, so each image is
            // 1020×1020 and the container is 1080 wide by 1020 tall.
            val qmuiDisplayHelper = QMUIDisplayHelper.getScreenWidth(activity as Context?) - QMUIDisplayHelper.dpToPx(20)
            val params = LinearLayout.LayoutParams(qmuiDisplayHelper, qmuiDisplayHelper * 1)

            val linearParams = LinearLayout.LayoutParams(QMUIDisplayHelper.getScreenWidth(activity as Context?), qmuiDisplayHelper * 1)
            fl_container.layoutParams = linearParams
            imageView.layoutParams = params
            GlideUtils.loadUrlImage(context, lookPicUrl(memberInfo.levels[i].picId), imageView)
            // If several levels are flagged current, the last one wins.
            if (memberInfo.levels[i].current) current = i
            viewList.add(inflate)
        }
        pagerAdapter?.notifyDataSetChanged()
        // This is set after notifyDataSetChanged so the target page already exists in the adapter.
        viewPager.currentItem = current
        // Keeps up to three pages on each side of the visible one alive.
        viewPager.offscreenPageLimit = 3

        // Called directly so the indicator and growth style match the starting page even when no
        // page-change event fires, as when the starting page is 0.
        setLineView(current)
        setGrowthView(current)


    }

    fun setGrowthView(index: Int) {

        // Page 0 gets the non-VIP style and every other index gets the VIP style.
        if (index != 0) {
            tv_growth_value.setBackgroundResource(R.drawable.bg_vip_growth)
            tv_growth_value.setTextColor(Color.parseColor("#FF583909"))
        } else {
            tv_growth_value.setBackgroundResource(R.drawable.bg_no_vip_growth)
            tv_growth_value.setTextColor(Color.parseColor("#FF363636"))
        }

    }

    fun setLineView(index: Int) {
        // The branches are checked in order, so with a single level, index 0 is also lastIndex and
        // takes the first branch. With four levels, lastIndex is 3: page 3 hides the right line,
        // and pages 1 and 2 show both lines.
        when (index) {
            0 -> {
                //灰色 vip0
                v_line_left.visibility = View.INVISIBLE
                v_line_right.visibility = View.VISIBLE
                v_dot.setBackgroundResource(R.drawable.bg_no_vip_dot)
                v_line_right.setBackgroundColor(Color.parseColor("#b8b8b8"))
            }
            // The first and last cases each hide one line and show the other. The else
            // case therefore makes both lines visible again.
            viewList.lastIndex -> {
                //黄色 最大vip
                v_line_right.visibility = View.INVISIBLE
                v_line_left.visibility = View.VISIBLE
                v_dot.setBackgroundResource(R.drawable.bg_vip_dot)
                v_line_left.setBackgroundColor(Color.parseColor("#E0B370"))
            }
            else -> {
                v_dot.setBackgroundResource(R.drawable.bg_vip_dot)
                v_line_left.visibility = View.VISIBLE
                v_line_right.visibility = View.VISIBLE

                v_line_left.setBackgroundColor(Color.parseColor("#E0B370"))
                v_line_right.setBackgroundColor(Color.parseColor("#E0B370"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Only the line indicator follows swipes; the growth-value style stays as set when the
            // data loaded.
            setLineView(position)
        }

    }

}
