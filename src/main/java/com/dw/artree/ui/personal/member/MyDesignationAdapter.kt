/*
 * Binds each designation Group to a card whose background depends on its tier name, with a nested
 * list that shows that group's titles through a DesignationAdapter. Tapping a title's use button
 * sends its id to the member domain. A business success then posts a RefreshEvent on the default
 * EventBus, which MyDesignationFragment answers by reloading the whole screen.
 */
package com.dw.artree.ui.personal.member

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Group
import com.dw.artree.model.Title
import org.greenrobot.eventbus.EventBus

class MyDesignationAdapter(data: List<Group> = emptyList())
    : BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_my_designation, data) {

    override fun convert(helper: BaseViewHolder?, item: Group?) {
        helper?.apply {
            /** 根据不同的等级展示不同样式的布局 */
            val rl_designation = getView<RelativeLayout>(R.id.rl_designation)
            val tv_title = getView<TextView>(R.id.tv_title)
            val tv_designation_num = getView<TextView>(R.id.tv_designation_num)
            val tv_use_num = getView<TextView>(R.id.tv_use_num)
            val recyclerView = getView<RecyclerView>(R.id.recyclerview)
            item?.apply {
                tv_title.text = item.label
                // Shows owned over total, so hasCount 3 and allCount 10 show "(3/10)".
                tv_designation_num.text = "(${item.hasCount}/${item.allCount})"
                tv_use_num.text = item.hasCount.toString()
                // Only these four names pick a background, and any other name sets none here.
                when (item.name) {
                    "PRIMARY" -> rl_designation.setBackgroundResource(R.drawable.icon_designation_early)
                    "INTERMEDIATE" -> rl_designation.setBackgroundResource(R.drawable.icon_designation_in)
                    "SENIOR" -> rl_designation.setBackgroundResource(R.drawable.icon_designation_high)
                    "RARE" -> rl_designation.setBackgroundResource(R.drawable.icon_designation_rare)
                }
                item.titles?.apply {
                    // A fresh layout manager and DesignationAdapter are built on every bind, so
                    // the nested list shows the group now bound to this holder.
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    val designationAdapter = DesignationAdapter(this)
                    designationAdapter.setOnItemChildClickListener { _, view, position ->
                        when (view.id) {
                            R.id.tv_to_use -> {
                                toUseDesignation((designationAdapter.getItem(position) as Title).id)
                            }
                        }
                    }
                    recyclerView.adapter = designationAdapter
                }

            }
        }
    }

    fun toUseDesignation(id: Long) {
        // Only onBusinessSuccess is overridden, so for any other outcome no RefreshEvent is posted
        // and the screen is not reloaded.
        Domains.memberDoMain.loadUsedDesignations(id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                EventBus.getDefault().post(Events.RefreshEvent())
            }
        })
    }
}
