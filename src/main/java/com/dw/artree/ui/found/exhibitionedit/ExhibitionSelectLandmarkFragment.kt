/*
 * Shows a city's landmarks as one list grouped by index letter, with a side bar that jumps to a
 * letter and a tap that opens the exhibition editor for the chosen landmark. `start` packs the
 * city id and exhibition flag into the fragment's arguments, which the lazy and computed
 * properties read later. `onCreateView` inflates the layout, wires the top bar, list and side bar,
 * requests the indexed landmarks and registers on EventBus so a close event can pop this screen.
 * The loaded letter groups are flattened into a single list, and both the side bar scroll and the
 * row headers rely on same-letter landmarks sitting next to each other.
 */
package com.dw.artree.ui.found.exhibitionedit

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Landmark
import com.gjiazhe.wavesidebar.WaveSideBar
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhibitionSelectLandmarkFragment : BaseFragment() {

    companion object {

        private const val ARG_CITY_ID = "city_id"
        private const val ARG_IS_EXHIBITION = "is_exhibition"

        /**
         * The arguments must be set before `startFragment`, because `isExhibition` and `argCityId`
         * read them with `!!` and would throw without them.
         */
        fun start(context: BaseFragmentActivity, cityId: Long, isExhibition: Boolean) {
            val fragment = ExhibitionSelectLandmarkFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_CITY_ID, cityId)
            bundle.putBoolean(ARG_IS_EXHIBITION, isExhibition)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }
    }

    /**
     * Assigned in `onCreateView`. The lazy view properties below read it, so touching them earlier
     * throws an uninitialized `lateinit` error.
     */
    lateinit var root: View

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    val adapter = LandmarksAdapter()

    val sideBar: WaveSideBar by lazy {
        root.findViewById<WaveSideBar>(R.id.side_bar)
    }

    val isExhibition: Boolean by lazy {
        arguments!!.getBoolean(ARG_IS_EXHIBITION, false)
    }

    /**
     * Read fresh on every access and falls back to -1 when no city id was passed.
     */
    val argCityId: Long
        get() = arguments!!.getLong(ARG_CITY_ID, -1L)

    /**
     * Pops this screen and then removes the event as a sticky event, so subscribers that register
     * later with sticky delivery do not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeEvent(event: Events.CloseSelectLandMarksEvent) {
        popBackStack()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(): View {
        root = activity.inflate(R.layout.fragment_found_exhibition_select_landmark)
        initTopbar()
        initContent()

        loadIndexLandmark()

        EventBus.getDefault().register(this)
        return root
    }

    private fun initTopbar() {
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle("选择地标")
    }

    private fun initContent() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Fires for taps on the `container` view that `convert` registers, and passes the tapped
        // landmark's id and name to the editor.
        adapter.setOnItemChildClickListener { baseQuickAdapter, _, i ->
            adapter.selectedItem = baseQuickAdapter.data[i] as Landmark
            // The city id for the editor is this fragment's ARG_CITY_ID argument, the same city
            // whose landmarks were listed.
            val cityId = argCityId
            ExhibitionEditActivity.start(recyclerView.context,
                    cityId, true, isExhibition, -1L, adapter.selectedItem?.id, adapter.selectedItem?.name, null)
        }
        recyclerView.adapter = adapter

        // Jump to the first landmark of the selected index letter
        sideBar.setOnSelectIndexItemListener { s ->
            val index = adapter.data.indexOfFirst { it.pinyinFirst == s }
            if (index >= 0)
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        }
    }

    private fun loadIndexLandmark() {
        Domains.landmarkDomain.loadIndexedLandmark(argCityId).enqueue(object : AbsCallback<Map<String, List<Landmark>>>() {
            override fun onBusinessSuccess(model: Model<Map<String, List<Landmark>>>) {
                val datas = mutableListOf<Landmark>()
                // The map values are flattened in the map's iteration order. The `!!` throws if
                // the successful response carries no data.
                model.data!!.values.forEach {
                    it.forEach {
                        datas.add(it)
                    }
                }
                adapter.setNewData(datas)
            }
        })
    }

    override fun onDestroy() {
        // Matches the `register` call in `onCreateView`.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    class LandmarksAdapter(val landmarks: MutableList<Landmark> = mutableListOf()) : BaseQuickAdapter<Landmark, BaseViewHolder>(R.layout.item_select_landmarks, landmarks) {

        /**
         * Holds the most recently tapped landmark, or null before any tap.
         */
        var selectedItem: Landmark? = null

        override fun convert(helper: BaseViewHolder, item: Landmark) {
            helper.addOnClickListener(R.id.container)

            // Show the index letter only on the first item of each letter group
            if (helper.adapterPosition != 0 && data[helper.adapterPosition - 1].pinyinFirst == item.pinyinFirst) {
                helper.getView<TextView>(R.id.index_tv).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.index_tv).apply {
                    visibility = View.VISIBLE
                    text = item.pinyinFirst
                }
            }
            helper.getView<TextView>(R.id.name_tv).apply {
                text = item.name
            }
        }
    }
}
