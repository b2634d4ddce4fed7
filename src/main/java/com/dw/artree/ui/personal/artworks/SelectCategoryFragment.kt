/*
 * Lets the user pick art categories from a list the presenter loads, shown as tappable chips split
 * into two float layouts and pre-highlighted from the categories passed in the arguments.
 * onCreateView seeds the selection, inflates root and then starts the presenter, whose network
 * callback calls setData to build the chips. In single mode a tap posts a sticky event with that
 * one category and closes the page. In multi mode taps toggle the shared selectedCategories list,
 * and the top bar button posts the whole list with argFrom through confirm.
 */
package com.dw.artree.ui.personal.artworks

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Category
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class SelectCategoryFragment : BaseFragment(), SelectCategoryContract.View {
	/**
	 * Sends the current multi-select result as a sticky event, copying the list to an array and
	 * adding argFrom so the receiver can tell which caller opened the picker, then leaves the
	 * page.
	 */
	override fun confirm() {
		EventBus.getDefault().postSticky(
				Events.ArtworkSelectCategoriesEvent(selectedCategories.toTypedArray(), argFrom))
		popBackStack()
	}

	override lateinit var root: View
	/**
	 * Read lazily from the Bundle built by start(), so the fragment must be created through
	 * start() or given the same argument keys before first access.
	 */
	override val argCategories: Array<Category> by lazy { arguments!!.getParcelableArray(ARG_CATEGORIES) as Array<Category> }
	override val argSingle: Boolean by lazy { arguments!!.getBoolean(ARG_SINGLE_SELECT) }
	override val argFrom: Int by lazy { arguments!!.getInt(ARG_FROM) }
	override val presenter: SelectCategoryPresenter = SelectCategoryPresenter(this)
	/**
	 * These lazy lookups search root, so they must not be touched before onCreateView assigns
	 * root.
	 */
	override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
	override val frequentFL: QMUIFloatLayout by lazy { root.findViewById<QMUIFloatLayout>(R.id.frequent_fl) }
	override val otherFL: QMUIFloatLayout by lazy { root.findViewById<QMUIFloatLayout>(R.id.other_fl) }
	/**
	 * Holds every chip from both groups, UP ones first, and is the list the preselection and click
	 * passes walk.
	 */
	override var categoryTVs: MutableList<TextView> = mutableListOf()
	/**
	 * Starts as the argCategories passed in and is changed only by taps in multi-select mode.
	 */
	private var selectedCategories: MutableList<Category> = mutableListOf()

	companion object {

		const val ARG_CATEGORIES = "categories"
		const val ARG_SINGLE_SELECT = "single_select"
		const val ARG_FROM = "from"

		const val FROM_ARTWORK = 0
		const val FROM_LIKE = 1
		const val FROM_SKILL = 2

		// Packs the preselected categories, the single flag and the from code into arguments, then
		// pushes the fragment through the activity.
		fun start(context: BaseFragmentActivity, categories: Array<Category>, single: Boolean, from: Int) {
			SelectCategoryFragment().apply {
				arguments = Bundle().apply {
					putParcelableArray(ARG_CATEGORIES, categories)
					putBoolean(ARG_SINGLE_SELECT, single)
					putInt(ARG_FROM, from)
				}
			}.let {
				context.startFragment(it)
			}
		}

	}

	override fun onCreateView(): View {
		selectedCategories.addAll(argCategories)
		// Must run before the topbar access below, because that lazy lookup reads root.
		root = inflate(activity!!, R.layout.fragment_personal_artwork_select_category)

		topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
		topbar.setTitle("选择艺术类别")
		// Only multi-select gets the done button, since single-select finishes on the first tap.
		if (!argSingle) {
			topbar.addRightTextButton("完成", R.id.topbar_save).setOnClickListener { confirm() }
		}
		// Loading is asynchronous; the chips appear later, when the presenter calls setData.
		presenter.start()
		return root
	}

	override fun setData() {
		// UP categories fill the frequent layout and DOWN ones the other layout, each chip
		// unselected at first.
		presenter.categories.UP.forEach {
			//Create
			val tv = TextView(activity)
			tv.text = it.name
			tv.setPadding(QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4),
					QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4))
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
			// The tag keeps the Category so the later passes and the click handler can read it
			// back from the chip.
			tv.setTag(R.id.data, it)
			//Style
			unSeletectedStyle(tv)
			//Layout
			val llp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			//Add
			categoryTVs.add(tv)
			frequentFL.addView(tv, llp)
		}
		presenter.categories.DOWN.forEach {
			//Create
			val tv = TextView(activity)
			tv.text = it.name
			tv.setPadding(QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4),
					QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4))
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
			tv.setTag(R.id.data, it)
			//Style
			unSeletectedStyle(tv)
			//Layout
			val llp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			//Add
			categoryTVs.add(tv)
			otherFL.addView(tv, llp)
		}

		//上次选中的
		categoryTVs.filter {
			// This pass matches by Category equality.
			selectedCategories.contains(it.getTag(R.id.data) as Category)
		}.forEach {
			//上次选中
			selectedStyle(it)
		}


		//上次选中的
		categoryTVs.forEach { tv ->
			selectedCategories.forEach { selectedC ->
				val c = tv.getTag(R.id.data) as Category
				// This pass matches by id, so a passed-in category still highlights its chip when
				// only the id agrees.
				if (c.id == selectedC.id) {
					selectedStyle(tv)
				}
			}
		}

		categoryTVs.forEach { tv ->
			val category = tv.getTag(R.id.data) as Category
			tv.setOnClickListener {
				if (argSingle) {
					// Posts just the tapped category and ignores selectedCategories.
					EventBus.getDefault().postSticky(Events.ArtworkSelectCategoryEvent(it.getTag(R.id.data) as Category))
					popBackStack()
				} else {
					// Toggles by id: with selection [id 3], tapping chip id 3 finds index 0 and
					// removes it; tapping again finds -1 and adds it back.
					val position = selectedCategories.indexOfFirst { c -> c.id == category.id }
					//已存在，去掉
					if (position != -1) {
						selectedCategories.removeAt(position)
						unSeletectedStyle(tv)
					} else {//不存在，新增
						selectedCategories.add(category)
						selectedStyle(tv)
					}
				}
			}
		}
	}

	override fun selectedStyle(tv: TextView) {
		//Style
		tv.setTextColor(ContextCompat.getColor(context!!, R.color.qmui_config_color_white))

		tv.setBackgroundResource(R.drawable.shape_corner_s)
	}

	override fun unSeletectedStyle(tv: TextView) {
		//Style
		tv.setTextColor(ContextCompat.getColor(context!!, R.color.qmui_config_color_blue))

		tv.setBackgroundResource(R.drawable.shape_corner)
	}

}
