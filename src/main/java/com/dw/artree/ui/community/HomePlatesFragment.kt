/*
 * Builds a two-tab screen for one plate, videos or articles, with a popup for picking a sub-plate.
 * initView gives the pager its adapter, then initTabLayout puts custom views on the tabs.
 * getPlates then loads the sub-plate list into platesList in the background. Tapping the first tab
 * while it is already selected opens a popup, built from whatever platesList holds at that moment.
 * Picking a tag there renames the tab and posts a sticky RefreshPlateEvent. plateSeleted is shared
 * between popups, so the last pick is shown again each time the popup opens.
 */
package com.dw.artree.ui.community

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.HomePlates
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

class HomePlatesFragment : BaseFragment() {

    companion object {
        /**
         * The title is optional and left out of the bundle when null, so title can be null later;
         * plate is always stored.
         */
        fun newInstance(titleName: String? = null, plate: String): HomePlatesFragment {
            val fragment = HomePlatesFragment()
            val bundle = Bundle()
            if (titleName != null) bundle.putString("title", titleName)
            bundle.putString("plate", plate)
            fragment.arguments = bundle
            return fragment
        }
    }

    val title by lazy { arguments!!.getString("title") }
    val plate by lazy { arguments!!.getString("plate") }
    val tl by lazy { root.findViewById<TabLayout>(R.id.tabs) }
    val viewpager by lazy { root.findViewById<QMUIViewPager>(R.id.viewpager) }
    var allView: View? = null
    var allTitle: TextView? = null
    var iv_check_arrow: ImageView? = null
    /**
     * Filled only by getPlates. If the popup opens before that response arrives, it shows no tags.
     */
    var platesList = arrayListOf<HomePlates>()
    /**
     * Tag position of the last pick, kept across popups. It starts at 0, the first tag, which is
     * the "all" entry for videos and articles.
     */
    var plateSeleted = 0
    lateinit var root: View

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_tab_viewpager)
        initView()
        getPlates()
        return root
    }

    fun initView() {
        // The adapter must be set before initTabLayout, because setupWithViewPager makes its tabs
        // from the adapter. getTabAt(0) and getTabAt(1) would be null without it.
        viewpager.adapter = HomePlatePagerAdapter(childFragmentManager, plate, title ?: "")
        initTabLayout()
        val tabAt = tl.getTabAt(0)
        tabAt?.select()

    }

    fun initPlatesFlowLayout(tfl_plates: TagFlowLayout, window: PopupWindow) {
        tfl_plates.adapter = object : TagAdapter<HomePlates>(platesList) {
            override fun getView(parent: FlowLayout?, position: Int, t: HomePlates?): View {
                val view = inflate(activity!!, R.layout.item_plates)
                val tv_flower_name: TextView = view.findViewById(R.id.tv_flower_name)
                // About four tags fit in each row. For example, a 1080 px screen at density 3
                // gives (1080 - 183) / 4 = 224 px per tag, using integer division.
                val width = (QMUIDisplayHelper.getScreenWidth(activity) - QMUIDisplayHelper.dpToPx(61)) / 4
                val layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                tv_flower_name.layoutParams = layoutParams
                tv_flower_name.text = t?.name
                return view
            }
        }
        tfl_plates.setOnSelectListener { selectPosSet ->
            for (pos in selectPosSet) {
                val id = platesList[pos].id
                var name = platesList[pos].name
                // Both synthetic "all" entries show only the short label on the tab. All other
                // plate names are shown as they are.
                if (name == "全部视频" || name == "全部文章") name = "全部"
                allTitle?.text = name
                // The event is sticky, so a subscriber that registers later still gets the newest
                // plate id together with this fragment's plate.
                EventBus.getDefault().postSticky(Events.RefreshPlateEvent(id, plate))
            }
        }
        tfl_plates.setOnTagClickListener { view, position, parent ->
            plateSeleted = position
            val childCount = parent.childCount
            for (i in 0..childCount - 1) {
                // Only the chosen tag is made non-clickable, so the current pick can't be chosen
                // again. Every other tag stays clickable.
                parent.getChildAt(i).isClickable = i != position
                window.dismiss()
            }
            true
        }
        // Restores the previous pick each time the popup is rebuilt; getChildAt returns null
        // if platesList is empty, since no tag views exist.
        tfl_plates.adapter.setSelectedList(plateSeleted)
        val childAt = tfl_plates.getChildAt(plateSeleted)
        childAt?.isClickable = false
    }

    private fun showPlatesPopup(showView: View, ivArrow: ImageView) {
        val localView = LayoutInflater.from(activity).inflate(R.layout.view_plates, null)
        // The popup fills the screen below the anchor: the screen height, minus 86 dp, minus the
        // status bar.
        val height = QMUIDisplayHelper.getScreenHeight(activity) - QMUIDisplayHelper.dpToPx(86) - QMUIDisplayHelper.getStatusBarHeight(activity)
        val localPopupWindow = PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
        val tfl_plates = localView.findViewById<TagFlowLayout>(R.id.tfl_plates)
        initPlatesFlowLayout(tfl_plates, localPopupWindow)
        localPopupWindow.isTouchable = true
        localView.findViewById<View>(R.id.ll_plates).setOnClickListener {
            localPopupWindow.dismiss()
            ivArrow.setImageResource(R.mipmap.icon_tab_open)

        }
        // Returning false leaves every touch to the popup's normal handling.
        localPopupWindow.setTouchInterceptor { v, event -> false }
        // Any dismissal, whether by a tag click, a tap on the backdrop or the focusable window
        // closing, puts the arrow back to the open icon.
        localPopupWindow.setOnDismissListener({ ivArrow.setImageResource(R.mipmap.icon_tab_open) })

        localPopupWindow.showAsDropDown(showView)
        ivArrow.setImageResource(R.mipmap.icon_tab_close)
    }

    private fun initTabLayout() {
        tl.tabMode = TabLayout.MODE_FIXED;
        tl.setSelectedTabIndicatorColor(resources.getColor(android.R.color.transparent))
        tl.setSelectedTabIndicatorHeight(5)
        tl.setupWithViewPager(viewpager)
        val tabAt = tl.getTabAt(0)
        allView = LayoutInflater.from(activity).inflate(R.layout.tab_all_view, tl, false)
        allTitle = allView?.findViewById(R.id.tv_tab_title)
        val vTabLine = allView?.findViewById<View>(R.id.v_tab_line)
        iv_check_arrow = allView?.findViewById(R.id.iv_check_arrow)
        vTabLine?.visibility = View.VISIBLE
        allTitle?.text = "全部"
        // The "全部" tab is selected first, so its underline starts visible. The "热门" tab's
        // underline starts hidden.
        tabAt!!.customView = allView
        allView?.setOnClickListener(View.OnClickListener {
            // The first tap on an unselected tab only selects it. The popup opens only when this
            // tab is already selected.
            if (tl.selectedTabPosition != 0) {
                tl.getTabAt(0)?.select()
                return@OnClickListener
            }
            if (allView != null && iv_check_arrow != null) {
                showPlatesPopup(allView!!, iv_check_arrow!!)
            }
        })
        val tabAt1 = tl.getTabAt(1)
        val customView = LayoutInflater.from(activity).inflate(R.layout.tab_home_view, tl, false)
        val ctvTitle = customView.findViewById<TextView>(R.id.tv_tab_title)
        val cvTabLine = customView.findViewById<View>(R.id.v_tab_line)
        cvTabLine.visibility = View.INVISIBLE
        ctvTitle.setText("热门")
        tabAt1!!.customView = customView
        customView.setOnClickListener(View.OnClickListener {
            if (tl.selectedTabPosition != 1) {
                tl.getTabAt(1)?.select()
                return@OnClickListener
            }
        })
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Shows the underline only on the custom view of the tab that matches the selected
            // page, and hides it on all the others.
            override fun onPageSelected(position: Int) {
                if (tl.childCount >= 0) {
                    for (index in 0..tl.childCount) {
                        val tabAt = tl.getTabAt(index)//获取第index个TabLayout.Tab对象，
                        if (index == position) {
                            tabAt!!.customView!!.findViewById<View>(R.id.v_tab_line).visibility = View.VISIBLE
                        } else {
                            tabAt!!.customView!!.findViewById<View>(R.id.v_tab_line).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Maps plate to the request type: "videos" gives VIDEO, "articles" gives ARTICLE, and any
     * other value gives an empty type.
     */
    fun getPlates() {
        var type = ""
        when (plate) {
            "videos" -> type = "VIDEO"
            "articles" -> type = "ARTICLE"
            else -> type = ""
        }
        Domains.recommendDomain.getHomePlates(true, type).enqueue(object : AbsCallback<List<HomePlates>>() {
            override fun onBusinessSuccess(model: Model<List<HomePlates>>) {
                val data = model.data
                if (data != null) {
                    // The "all" entry is put at index 0 before the server list. For other plates
                    // nothing is added in front, so index 0 is the first server entry.
                    when (plate) {
                        "videos" -> platesList.add(0, HomePlates("", false, -1L, "", "全部视频", 0, null, "", null, "", "", "", "", false))
                        "articles" -> platesList.add(0, HomePlates("", false, -1L, "", "全部文章", 0, null, "", null, "", "", "", "", false))
                    }
                    // The list is appended to and never cleared. If data is null, platesList stays
                    // as it was.
                    platesList.addAll(data)
                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun initListener() {
    }

}
