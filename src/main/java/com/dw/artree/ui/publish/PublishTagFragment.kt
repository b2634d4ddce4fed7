/*
 * Lists the tags of one plate as tappable chips and reports the one picked. start() puts the plate
 * id into the arguments. onCreateView inflates the layout, sets the top bar and calls loadTags.
 * The loadTags callback appends the results to tags and calls setData, which adds one TextView per
 * tag to the float layout. A tap posts a sticky SelectTagEvents with that Tag and pops the
 * fragment.
 */
package com.dw.artree.ui.publish

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Tag
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class PublishTagFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; topbar and tagsFL read it lazily, so neither may be used before
     * the layout is inflated.
     */
    lateinit var root: View
    var selectedTag: Tag? = null

    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val tagsFL by lazy {
        root.findViewById<QMUIFloatLayout>(R.id.tags_fl)
    }

    val tagTVs = mutableListOf<TextView>()

    val tags = mutableListOf<Tag>()

    /**
     * Read on first use from the arguments that start() fills; arguments!! throws if the fragment
     * was made without them.
     */
    val plateid by lazy {
        arguments!!.getLong("PLATEID")
    }

    companion object {

        fun start(context: BaseFragmentActivity, plateid: Long) {
            val f = PublishTagFragment()
            val args = Bundle()
            args.putLong("PLATEID", plateid)
            f.arguments = args
            context.startFragment(f)
        }
    }

    override fun onCreateView(): View {
        hideKeyBoard()
        root = inflate(context, R.layout.fragment_publish_tag)
        topbar.setTitle("话题标签")
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        loadTags()
        return root
    }

    fun setData() {
        tags.forEach { t ->
            val tv = TextView(activity)
            tv.text = t.name
            // 16dp left and right and 4dp top and bottom, converted to pixels for the current
            // display.
            tv.setPadding(QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            tv.setTag(R.id.data, t)
            unSeletectedStyle(tv)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tagTVs.add(tv)
            tagsFL.addView(tv, lp)
        }
        // Each listener reads the Tag back from the view's R.id.data tag, so the chip itself
        // decides what is selected.
        tagTVs.forEach { tv ->
            tv.setOnClickListener { onSelectTag(tv.getTag(R.id.data) as Tag) }
        }
    }

    fun onSelectTag(tag: Tag) {
        selectedTag = tag
        // EventBus keeps a sticky event, so a subscriber that registers after this fragment is
        // popped still receives the chosen tag.
        EventBus.getDefault().postSticky(Events.SelectTagEvents(tag))
        popBackStack()
    }

    fun unSeletectedStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context, R.color.qmui_config_color_gray_4))
        tv.setBackgroundResource(R.drawable.shape_rect_gray)
    }

    fun loadTags() {
        Domains.topicDomain.loadTags(plateid, false).enqueue(object : AbsCallback() {
            override fun onBusinessSuccess(model: Model) {
                // model.data must be non-null or !! throws; the list is appended to tags before
                // setData builds chips from it.
                val ts = model.data!! as List<Tag>
                tags.addAll(ts)
                setData()
            }
        })
    }
}
