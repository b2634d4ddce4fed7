/*
 * Shows the companion screen for one exhibition. It reads the Exhibition passed in the host
 * activity's intent and fills a header with its pictures, name, landmark, worth percentage, state
 * text and companion count. It then builds two tabs tied to a pager of companion lists for that
 * exhibition. onCreateView inflates root, then calls initView, then initTabViewPager. This order
 * matters because every lazy view reads root, and the pager adapter needs the exhibition that
 * initView sets.
 */
package com.dw.artree.exhibition

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.community.CompanionPagerAdapter
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager

class ExhibitionCompanionFragment : BaseFragment() {
    var exhibition: Exhibition? = null
    /**
     * Assigned in onCreateView; reading any lazy view before then throws, because root is still
     * uninitialized.
     */
    lateinit var root:View
    /**
     * Each view below is found in root on first access and then cached for this fragment instance.
     */
    val collapsingLayout: QMUICollapsingTopBarLayout by lazy {
        root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout)
    }
    val tab by lazy {
        root.findViewById<QMUITabSegment>(R.id.tab)
    }
    val plateVP by lazy {
        root.findViewById<QMUIViewPager>(R.id.vp_plate)
    }
    val book_img by lazy {
        root.findViewById<ImageView>(R.id.book_img)
    }
    val booking_exhibition_title_tv by lazy {
        root.findViewById<TextView>(R.id.booking_exhibition_title_tv)
    }
    val exhibition_name_tv by lazy {
        root.findViewById<TextView>(R.id.exhibition_name_tv)
    }
    val address_tv by lazy {
        root.findViewById<TextView>(R.id.address_tv)
    }
    val exhibition_count by lazy {
        root.findViewById<TextView>(R.id.exhibition_count)
    }
    val worth_Tv by lazy {
        root.findViewById<TextView>(R.id.worth_Tv)
    }
    val iv_back by lazy {
        root.findViewById<ImageView>(R.id.iv_back)
    }
    val iv_share by lazy {
        root.findViewById<ImageView>(R.id.iv_share)
    }
    val tv_title by lazy {
        root.findViewById<TextView>(R.id.tv_title)
    }

    val tv_launch_companion by lazy {
        root.findViewById<TextView>(R.id.tv_launch_companion)
    }
    val iv_bg by lazy {
        root.findViewById<ImageView>(R.id.iv_bg)
    }
    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_exhibition_companion)
        initView()
        initTabViewPager()
        return root
    }

    fun initTabViewPager() {
        // Both states report bold, so the tab text weight does not change when the selection
        // moves.
        tab.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isNormalTabBold(): Boolean {
                return true
            }

            override fun isSelectedTabBold(): Boolean {
                return true
            }
        })

        // Unselected tabs get the lighter grey and the selected tab gets the darker one.
        var defaultNormalColor = Color.parseColor("#BDBDBD")
        var defaultSelectedColor = Color.parseColor("#363636")


        tab.addTab(QMUITabSegment.Tab(
                "全部"
        )).apply {
            this.setDefaultNormalColor(defaultNormalColor)
            this.setDefaultSelectedColor(defaultSelectedColor)

        }
        tab.addTab(QMUITabSegment.Tab(
                "我发起的"
        )).apply {
            this.setDefaultNormalColor(defaultNormalColor)
            this.setDefaultSelectedColor(defaultSelectedColor)
        }

        tab.setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))

        // The tabs are linked to plateVP before its adapter is set, and the first tab ("全部") is
        // selected.
        tab.setupWithViewPager(
                plateVP,
                false,
                true
        )
        tab.selectTab(0)
        // The adapter is built from the exhibition id, so initView must already have set
        // exhibition or the !! throws.
        plateVP.adapter = CompanionPagerAdapter(
                childFragmentManager,
                exhibition!!.id
        )
    }

    private fun initView() {
        // The host activity must put a Serializable Exhibition under the key "exhibition"; if the
        // extra is missing, the cast throws.
        exhibition = activity!!.intent.getSerializableExtra("exhibition") as Exhibition

        // The same main picture is loaded twice: blurred as the background and plain in book_img.
        GlideUtils.loadBlurImage(context, exhibition?.mainPicId, iv_bg, 1, 50)
        GlideUtils.loadImage(context,exhibition!!.mainPicId!!,book_img)
        // The text is built from worthys, so for example a worthys of 80 shows "值得去80%".
        worth_Tv.text = "值得去${exhibition!!.worthys}%"
        booking_exhibition_title_tv.text =exhibition!!.name
        exhibition_name_tv.text = exhibition!!.landmark.name
        // C_WILL and B_WILL show the state's own label, and C_OVER shows fixed text. Any other
        // name shows expireDays, so 5 gives "还有5天后结束". If workingState is null, address_tv keeps
        // its layout text.
        if (exhibition!!.workingState != null) {
            when (exhibition!!.workingState.name) {
                "C_WILL" -> {
                    address_tv.text = exhibition!!.workingState.label
                }
                "B_WILL" -> {
                    address_tv.text = exhibition!!.workingState.label
                }
                "C_OVER" -> {
                    address_tv.text = "已经结束"
                }
                else -> {
                    address_tv.text =
                            "还有${exhibition!!.expireDays}天后结束"
                }
            }
        }
        exhibition_count.text = "共${exhibition!!.companionCount}个约伴"
        iv_back.setOnClickListener {
            popBackStack()
        }
        // Passes the current exhibition under the key "launch" to CreateExhibitionActivity.
        tv_launch_companion.setOnClickListener {
            val bundle =Bundle()
            bundle.putSerializable("launch",exhibition)
            CreateExhibitionActivity.startFindExhibitionActivity(context!!,bundle)
        }
    }
}
