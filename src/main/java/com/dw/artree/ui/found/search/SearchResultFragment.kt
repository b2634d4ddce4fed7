/*
 * Shows one tab of search results as a list filled from a sticky EventBus event, with the `type`
 * argument choosing the content: 0 shows landmarks, exhibitions and activities combined, 1
 * landmarks, 2 exhibitions and 3 activities. `onCreateView` builds the list and the click handler.
 * `onStart` and `onStop` register and unregister with the bus, so the event is delivered on the
 * main thread while the fragment is started. `landmarkCount` is set when a type 0 tab gets data,
 * and the click handler reads it to tell landmark rows from the rest.
 */
package com.dw.artree.ui.found.search

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.SearchResultFinal
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultFragment : BaseFragment() {
    companion object {
        val ARG_TYPE = "type"
    }

    lateinit var root: View

    private var landmarkCount = 0

    override fun onCreateView(): View {
        // `root` must be assigned before anything reads `recyclerView`, because that lazy property
        // looks up its view inside `root`.
        root = inflate(activity!!, R.layout.fragment_found_search_result)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val resultAdapter = adapter
        // Only taps on the item's container view open a detail screen: landmarks (type 1, or the
        // leading landmark items of type 0) open the landmark page, all others open the ticket page.
        resultAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchResultFinal
            resultAdapter.selectedItem = item
            if (view.id == R.id.container) {
                // For example, in a type 0 tab with 3 landmarks, position 2 is a landmark, but
                // position 3 is the first exhibition and opens the ticket page.
                if (type != 1 && !(type == 0 && position < landmarkCount)) {
                    BuyTicketDetailActivity.start(activity as BaseFragmentActivity, resultAdapter.selectedItem!!.id)
                } else {
                    LandmarkDetailActivity.start(activity as BaseFragmentActivity, resultAdapter.selectedItem!!.id)
                }
            }
        }
        recyclerView.adapter = resultAdapter
        return root
    }

    val type: Int by lazy {
        // This is read once, on first access, so the arguments must hold `ARG_TYPE` before then; a
        // missing arguments bundle throws.
        arguments!!.getInt(ARG_TYPE)
    }

    val recyclerView: RecyclerView by lazy {
        root.findViewById(R.id.recycler_view) as RecyclerView
    }

    val adapter: SearchResultAdapter by lazy {
        SearchResultAdapter()
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is sticky, so registering delivers the last posted `SearchResultEvent` at
        // once, even if the search finished before this tab started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSearchResultEvent(event: Events.SearchResultEvent) {
        when (type) {
            0 -> {
                // Landmarks are added first, so this count marks where they end in the combined
                // list; the `addAll` order below must stay the same.
                landmarkCount = event.landmarks.size
                adapter.setNewData(mutableListOf<SearchResultFinal>().apply {
                    addAll(event.landmarks)
                    addAll(event.exhibitions)
                    addAll(event.activities)
                })
            }
            1 -> {
                adapter.setNewData(event.landmarks)
            }
            2 -> {
                adapter.setNewData(event.exhibitions)
            }
            3 -> {
                adapter.setNewData(event.activities)
                // Only the activities tab clears the sticky event, so tabs that register after
                // this no longer receive these results.
                EventBus.getDefault().removeStickyEvent(event)
            }
        }
    }
}
