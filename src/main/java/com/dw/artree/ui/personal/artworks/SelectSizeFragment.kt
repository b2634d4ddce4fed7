/*
 * Lets the user enter an artwork's length, width and height in one of two modes: flat, which hides
 * the length row, or solid, which shows it. `start` packs the initial sizes into the fragment
 * arguments. `onCreateView` fills the fields from those arguments, wires the mode tabs, the
 * unit-label focus listener and the done button, then starts the presenter. Confirming pops the
 * fragment and posts a sticky size event; in flat mode the length is sent as 0. The views and
 * sizes are lazy, so they resolve on first access, which must come after `root` is inflated.
 */
package com.dw.artree.ui.personal.artworks

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus

class SelectSizeFragment : BaseFragment(), SelectSizeContract.View {

    companion object {
        const val ARG_LENGTH = "length"
        const val ARG_WIDTH = "width"
        const val ARG_HEIGHT = "height"

        /**
         * A dimension of 0 means none was given, and its field then starts empty.
         */
        fun start(context: BaseFragmentActivity, length: Int = 0, width: Int = 0, height: Int = 0) {
            val fragment = SelectSizeFragment()

            Bundle().apply {
                putInt(ARG_LENGTH, length)
                putInt(ARG_WIDTH, width)
                putInt(ARG_HEIGHT, height)
                // The arguments are attached before `startFragment`, so the lazy `arg` properties
                // can read them later; `arguments!!` throws if the fragment was built without
                // them.
                fragment.arguments = this
            }

            context.startFragment(fragment)
        }

    }

    override lateinit var root: View

    /**
     * Read once on first access and then kept.
     */
    override val argLength: Int by lazy {
        arguments!!.getInt(ARG_LENGTH)
    }
    override val argWidth: Int by lazy {
        arguments!!.getInt(ARG_WIDTH)
    }
    override val argHeight: Int by lazy {
        arguments!!.getInt(ARG_HEIGHT)
    }

    /**
     * Each lookup uses `root`, so touching these before `onCreateView` assigns it throws for an
     * uninitialized lateinit.
     */
    override val lengthET: EditText by lazy {
        root.findViewById<EditText>(R.id.length_tv)
    }
    override val widthET: EditText by lazy {
        root.findViewById<EditText>(R.id.width_tv)
    }
    override val heightET: EditText by lazy {
        root.findViewById<EditText>(R.id.height_tv)
    }

    override val presenter: SelectSizePresenter = SelectSizePresenter(this)

    override val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    /** 宽度文本的单位 */
    val tvWidthUnit: View by lazy {
        root.findViewById<TextView>(R.id.tv_width_unit)
    }

    /** 高度的单位 */
    val tvHeightUnit: View by lazy {
        root.findViewById<TextView>(R.id.tv_height_unit)
    }

    /** 长度的单位 */
    val tvLengthUnit: View by lazy {
        root.findViewById<TextView>(R.id.length_unit)
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_personal_artwork_select_size)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("设置尺寸")

        /** 传入的长度 */
        lengthET.setText(if (argLength == 0) "" else argLength.toString())
        /** 传入的宽度 */
        widthET.setText(if (argWidth == 0) "" else argWidth.toString())
        /** 传入的高度 */
        heightET.setText(if (argHeight == 0) "" else argHeight.toString())
        // One shared listener serves all three fields and tells them apart by view id.
        widthET.onFocusChangeListener = hasFocusLis
        heightET.onFocusChangeListener = hasFocusLis
        lengthET.onFocusChangeListener = hasFocusLis

        planeTv.setOnClickListener {
            planeTv.setBackgroundResource(R.drawable.shape_black_drawable)
            planeTv.setTextColor(Color.parseColor("#ffffff"))
            solidTv.setBackgroundResource(R.drawable.tab_backgroud_gray)
            solidTv.setTextColor(Color.parseColor("#000000"))
            standardImg.setBackgroundResource(R.mipmap.select_size_plane)
            // -1 marks flat mode, in which `confirm` replaces the length with 0.
            selectLength = -1
            lengthLL.visibility = View.GONE
        }

        solidTv.setOnClickListener {
            planeTv.setBackgroundResource(R.drawable.tab_backgroud_gray)
            planeTv.setTextColor(Color.parseColor("#000000"))
            solidTv.setBackgroundResource(R.drawable.shape_black_drawable)
            solidTv.setTextColor(Color.parseColor("#ffffff"))
            standardImg.setBackgroundResource(R.mipmap.select_size_solid)
            lengthLL.visibility = View.VISIBLE
            // 0 marks solid mode, in which `confirm` sends the typed length.
            selectLength = 0
        }

        //全部传入值，则默认选中立体，否则选中平面
        if (argHeight > 0 && argLength > 0 && argWidth > 0)
            // `performClick` runs the tab handler at once, so the mode, tab colours and row
            // visibility are set before the user acts. For example, arguments 30, 20, 10 select
            // solid, while 0, 20, 10 select flat.
            solidTv.performClick()
        else planeTv.performClick()

        completedTv.setOnClickListener { confirm() }

        // Called last, after every view and listener is set up.
        presenter.start()

        return root
    }

    /** 平面，颜色及背景有变化 */
    val planeTv: TextView by lazy {
        root.findViewById<TextView>(R.id.plane_tv)
    }

    /** 立体，颜色及背景有变化 */
    val solidTv: TextView by lazy {
        root.findViewById<TextView>(R.id.solid_tv)
    }

    /** 长宽高 ——长度是否显示 */
    val standardImg: ImageView by lazy {
        root.findViewById<ImageView>(R.id.standard_icon)
    }

    /** 长宽高——长度项，需要隐藏及显示 */
    val lengthLL: RelativeLayout by lazy {
        root.findViewById<RelativeLayout>(R.id.length_ll)
    }

    /** 完成按钮 */
    val completedTv: QMUIRoundButton by lazy {
        root.findViewById<QMUIRoundButton>(R.id.completed_tv)
    }

    /**
     * 选择几何体类型：
     * -1为板式
     * 其他值:如 0 为立体
     */
    var selectLength: Int = -1

    /**
     * Parsed from the field text the first time it is read, then kept; an empty field gives 0.
     */
    override val length: Int by lazy {
        if (lengthET.text.isEmpty()) 0
        else lengthET.text.toString().toInt()
    }
    override val width: Int by lazy {
        if (widthET.text.isEmpty()) 0
        else widthET.text.toString().toInt()
    }
    override val height: Int by lazy {
        if (heightET.text.isEmpty()) 0
        else heightET.text.toString().toInt()
    }

    /**
     * `popBackStack` runs before the post, and the sticky post keeps the event for subscribers
     * that register afterwards.
     */
    override fun confirm() {
        popBackStack()
        // Only 0 and -1 post anything. Solid mode with 30, 20, 10 posts (30, 20, 10); flat mode
        // posts (0, 20, 10) whatever the length field holds.
        when (selectLength) {
            0 -> EventBus.getDefault().postSticky(Events.ArtworkSelectSizeEvent(length, width, height))
            -1 -> EventBus.getDefault().postSticky(Events.ArtworkSelectSizeEvent(0, width, height))
        }
    }

    /**
     * Shows a field's unit label only while that field has focus and hides it when focus leaves;
     * ids outside the three fields change nothing.
     */
    var hasFocusLis = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            when (v.id) {
                R.id.width_tv -> tvWidthUnit.visibility = View.VISIBLE
                R.id.height_tv -> tvHeightUnit.visibility = View.VISIBLE
                R.id.length_tv -> tvLengthUnit.visibility = View.VISIBLE
            }
        } else {
            when (v.id) {
                R.id.width_tv -> tvWidthUnit.visibility = View.GONE
                R.id.height_tv -> tvHeightUnit.visibility = View.GONE
                R.id.length_tv -> tvLengthUnit.visibility = View.GONE
            }
        }
    }

}
