/*
 * Loads star-force records page by page and groups them by month tag for the list adapter. A
 * request for the current page is sent only while hasNext is true. On success hasNext is updated,
 * the stored groups are cleared when page is 0, and the response goes to parseRecordList. listBean
 * keeps the month groups across pages, so each later page adds to what is already shown. The
 * fragment changes page; this class only reads it.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.MonthTagBean
import com.dw.artree.model.RecordBean
import com.dw.artree.model.StarForceListBean

class StarForceListPresenter(val view: StarForceListContract.View) : StarForceListContract.Presenter {
    override var page: Int = 0
    override var hasNext: Boolean = true

    override fun start() {
    }
    /**
     * Shared state across requests: later pages change this same group list in place and then call
     * notifyDataSetChanged.
     */
    var listBean = StarForceListBean(ArrayList<MonthTagBean>())

    override fun loadStarForceList() {
        if(hasNext) {
            Domains.memberDoMain.loadStarforcesList(page).enqueue(object : AbsCallback<Pager<RecordBean>>() {
                override fun onBusinessSuccess(model: Model<Pager<RecordBean>>) {
                    val pager = model.data
                    if (pager != null) {
                        // hasNext comes from the server; once it is false, further load-more calls
                        // make no request.
                        hasNext = pager.hasNext
                        if (page == 0) {
                            // Clearing before parsing makes a refresh replace the groups instead
                            // of appending to the old ones.
                            listBean.monthTags?.clear()
                        }
                        parseRecordList(model)
                    }
                }

                override fun onComplete() {
                    super.onComplete()

                    // Runs once the request completes, for page 0 and later pages alike.
                    view.swipe_layout.isRefreshing = false
                    view.listAdapter.loadMoreComplete()
                }
            })
        }
        else{
            // No request is made; the adapter's load-more is ended instead.
            view.listAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Merges a page by matching month tags. For each incoming tag, records with that tag are
     * appended to an existing group with the same tag. For each existing group with a different
     * tag, a new group holding those records is queued in listBean1 and added after the loop. With
     * no groups yet, one group per incoming tag is created.
     */
    fun parseList(model: Model<Pager<RecordBean>>){
        val pager = model.data
        if (pager != null) {
            if (pager.monthTags != null)
                for (tags in pager.monthTags) {
                    if (listBean.monthTags != null) {
                        if (listBean.monthTags!!.size>0) {
                            val listBean1: MutableList<MonthTagBean> = mutableListOf<MonthTagBean>()
                            for (bean in listBean.monthTags!!) {
                                if (bean.monthTag == tags.monthTag) {
                                    var list2 = mutableListOf<RecordBean>()
                                    for (i in pager.content) {
                                        if (tags.monthTag == i.monthTag) {
                                            list2.add(i)
                                        }
                                    }
                                    bean.list?.addAll(list2)
                                } else {
                                    var list2 = mutableListOf<RecordBean>()
                                    for (i in pager.content) {
                                        if (tags.monthTag == i.monthTag) {
                                            list2.add(i)
                                        }
                                    }

                                    val monthBean = MonthTagBean(tags.consumeCount, tags.growthCount, tags.monthTag, list2)
                                    listBean1.add(monthBean)
                                }
                            }
                            listBean.monthTags?.addAll(listBean1)
                        } else {
                            var list = mutableListOf<RecordBean>()
                            for (bean in pager.content) {
                                if (tags.monthTag == bean.monthTag) {
                                    list.add(bean)
                                }
                            }
                            val monthBean = MonthTagBean(tags.consumeCount, tags.growthCount, tags.monthTag, list)
                            listBean.monthTags?.add(monthBean)
                        }
                    }
                }
            if (page == 0) {
                view.listAdapter.setNewData(listBean.monthTags)
            } else {
                view.listAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Works in two passes: first ensure a group exists for each month tag in the page, then append
     * each record to its group. Example: groups A and B exist and the page brings tags B and C
     * with records b1 and c1. An empty C group is created, then b1 goes into B and c1 into C.
     */
    fun parseRecordList(model: Model<Pager<RecordBean>>){
        val pager = model.data
        if (pager != null) {
            // Create an empty group for each month tag not yet present
            if (pager.monthTags!=null) {
                if(listBean.monthTags!!.size>0) {
                    val monthTags = listBean.monthTags!!
                    for (i in pager.monthTags.indices) {
                        var isCreate: Boolean = true
                        for (bean in monthTags) {
                            // No early exit; the whole list is scanned, and any match prevents
                            // creating the group.
                            if (pager.monthTags[i].monthTag == bean.monthTag) {
                                isCreate = false
                            }
                        }
                        if (isCreate) {
                            val list1: MutableList<RecordBean> = mutableListOf<RecordBean>()
                            val bean = MonthTagBean(pager.monthTags[i].consumeCount, pager.monthTags[i].growthCount, pager.monthTags[i].monthTag, list1)
                            listBean.monthTags?.add(bean)
                        }
                    }
                }else{
                    for (item in pager.monthTags) {
                        val list1: MutableList<RecordBean> = mutableListOf<RecordBean>()
                        val bean = MonthTagBean(item.consumeCount,item.growthCount, item.monthTag, list1)
                        listBean.monthTags?.add(bean)
                    }
                }
            }
            // Put each record into the group with its month tag
            if(pager.content!=null) {
                for (i in pager.content) {
                    if (listBean.monthTags != null) {
                        for (item in listBean.monthTags!!) {
                            // A record whose tag has no group is dropped. A record is added to
                            // every group carrying its tag.
                            if (i.monthTag == item.monthTag) {
                                item.list?.add(i)
                            }
                        }
                    }
                }
            }
        }
        // The groups are reordered by monthTag, descending, after each page, so a group created on
        // a later page can move ahead of groups already shown.
        if(listBean.monthTags!!.size>1) {
            listBean.monthTags!!.sortByDescending { it.monthTag }
        }
        // Page 0 hands the list to the adapter; later pages only changed the groups in place, so a
        // notify is enough.
        if (page == 0) {
            view.listAdapter.setNewData(listBean.monthTags)
        } else {
            view.listAdapter.notifyDataSetChanged()
        }
    }
}
