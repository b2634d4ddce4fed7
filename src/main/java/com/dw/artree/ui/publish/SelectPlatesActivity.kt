/*
 * Lets the user pick a plate from a two-column grid. The presenter fills platesAdapter, and a tap
 * on a plate's ll_plate view sends the chosen HomePlates back through a sticky EventBus event and
 * closes the activity.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.HomePlates
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class SelectPlatesActivity : BaseFragmentActivity(), SelectPlatesContract.View {
    /**
     * Created lazily with this activity as its view, on first access in onCreate.
     */
    override val presenter: SelectPlatesContract.Presenter by lazy { SelectPlatesPresenter(this) }
    override lateinit var root: View
    override val platesAdapter:SelectPlatesAdapter by lazy{ SelectPlatesAdapter()}
    val topBar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerview) }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, SelectPlatesActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_select_plates)
        initView()
        // Runs after initView, so the adapter is already attached to the RecyclerView when the
        // presenter supplies data.
        presenter.start()
    }

    fun initView(){
        topBar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topBar.setTitle("选择版块")
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)

        // Only clicks on the ll_plate child are handled; other child views do nothing.
        platesAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.ll_plate -> {
                    selectedItem = adapter.data[position] as HomePlates
                   selectedItem?.let {
                       // Posting sticky lets a screen that subscribes after this activity finishes
                       // still receive the selection.
                       EventBus.getDefault().postSticky(Events.SelectPlatesEvent(it))
                       finish()
                   }

                }
            }

        }
        recyclerView.adapter = platesAdapter
    }
/**
 * Holds the last tapped plate, set from the adapter data just before the event is sent.
 */
var selectedItem:HomePlates?=null
}
