/*
 * Binds one row per MonthTagBean: the gained count, the used count and the month tag go into text
 * views. The month's entries are shown in a nested vertical RecyclerView backed by
 * StarForceAdapter. The constructor defaults to an empty mutable list, so the adapter can be
 * created before any data arrives.
 */
package com.dw.artree.ui.personal.member

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.MonthTagBean

/**
 * 适配器
 */
class StarForceListAdapter(data: MutableList<MonthTagBean> = mutableListOf()) : BaseQuickAdapter<MonthTagBean, BaseViewHolder>(R.layout.item_star_month, data) {
    /**
     * A null holder skips binding altogether; a null item leaves whatever text a recycled row last
     * showed.
     */
    override fun convert(helper: BaseViewHolder?, item: MonthTagBean?) {
        helper?.let {
            val tv_hd = helper.getView<TextView>(R.id.tv_hd)
            val tv_sy = helper.getView<TextView>(R.id.tv_sy)
            val tv_month = helper.getView<TextView>(R.id.tv_month)
            val rc_recyclerview = helper.getView<RecyclerView>(R.id.rc_recyclerview)
            item?.let {
                tv_hd.text = "获得:${it.growthCount}"
                tv_sy.text = "使用:${it.consumeCount}"
                tv_month.text = it.monthTag
            }
            rc_recyclerview.layoutManager = LinearLayoutManager(mContext)
            // A new layout manager and adapter are built on every bind; toList copies the entries
            // so the nested adapter holds its own list.
            rc_recyclerview.adapter = StarForceAdapter(item?.list!!.toList())
        }
    }
}
