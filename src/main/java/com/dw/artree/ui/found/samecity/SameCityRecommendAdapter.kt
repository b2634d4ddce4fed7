/*
 * Binds the same-city recommend list, where each row is one of five sections that each holds its
 * own nested RecyclerView. On every bind, convert picks the section from the row's view type. It
 * then gives the inner list a layout manager and a fresh child adapter built from the matching
 * list on the SameCityRecommend item: hotExhibitions, freeExhibitions, newExhibitions, companions
 * or landmarks. An empty list gets a message view instead. Taps on a section's "more" area go to
 * this adapter's own child-click listener, while taps inside the inner lists open detail screens
 * or, for companions, call the companion service to join or delete.
 */
package com.dw.artree.ui.found.samecity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.cusview.SameCityItemDecoration
import com.dw.artree.exhibition.CreateExhibitionActivity
import com.dw.artree.inflate
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.CompanionsModel
import com.dw.artree.model.Exhibition
import com.dw.artree.model.Landmark
import com.dw.artree.model.ResJoinCompanionsModel
import com.dw.artree.model.SameCityRecommend
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.buyticketdetail.OrderFillFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.PersonalActivity

import kotlinx.android.synthetic.main.view_same_city_empty_layout.view.*

class SameCityRecommendAdapter(data: List<SameCityRecommend> = emptyList()) :
        BaseMultiItemQuickAdapter<SameCityRecommend, BaseViewHolder>(data) {

    // View types 1 to 5 each map to one section layout, and convert switches on the same numbers,
    // so a new section needs both a type here and a branch there.
    init {
        addItemType(1, R.layout.hot_sale_exhibition)
        addItemType(2, R.layout.free_recommend)
        addItemType(3, R.layout.new_activity)
        addItemType(4, R.layout.wonderful_companion)
        addItemType(5, R.layout.hot_landmarks)
    }

    // A new child adapter is built on every bind, so a recycled row always shows the lists of the
    // item now bound rather than those of its previous item.
    override fun convert(helper: BaseViewHolder, item: SameCityRecommend) {
        when(helper.itemViewType) {
            1 -> {
                // addOnClickListener routes taps on this view to the outer adapter's child-click
                // listener, so the "more" action is handled by whoever owns this adapter, not in
                // this method.
                helper.addOnClickListener(R.id.hot_sale_exhibition_more_layout)
                val rvHotSaleExhibition = helper.getView<RecyclerView>(R.id.rv_hot_sale_exhibition)
                // Hot-sale exhibitions are laid out in a three-column grid.
                rvHotSaleExhibition.layoutManager = GridLayoutManager(mContext, 3)
                rvHotSaleExhibition.addItemDecoration(SameCityItemDecoration(0, 0, 0, 0))
                val hotSaleExhibitionAdapter = HotSaleExhibitionAdapter(item.hotExhibitions)
                // The check runs once at bind time, so an empty hotExhibitions list shows a
                // message view in place of a blank grid.
                if (hotSaleExhibitionAdapter.data.isEmpty()) {
                    val emptyView = inflate(mContext, R.layout.view_same_city_empty_layout)
                    emptyView.content.text = "当前城市暂无展览"
                    hotSaleExhibitionAdapter.setEmptyView(emptyView)
                }
                hotSaleExhibitionAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.data[position] as Exhibition
                    when (view.id) {
                        R.id.container -> {
                            // mContext must be a BaseFragmentActivity here, since any other
                            // context makes this cast throw ClassCastException.
                            BuyTicketDetailActivity.start(mContext as BaseFragmentActivity, item.id)
                        }
                        else -> {

                        }
                    }
                }
                rvHotSaleExhibition.adapter = hotSaleExhibitionAdapter
            }
            2 -> {
                helper.addOnClickListener(R.id.free_recommend_more_layout)
                val rvFreeRecommend = helper.getView<RecyclerView>(R.id.rv_free_recommend)
                // Free recommendations are laid out in a two-column grid.
                rvFreeRecommend.layoutManager = GridLayoutManager(mContext, 2)
                val freeRecommendAdapter = FreeRecommendAdapter(item.freeExhibitions)
                if (freeRecommendAdapter.data.isEmpty()) {
                    val emptyView = inflate(mContext, R.layout.view_same_city_empty_layout)
                    emptyView.content.text = "当前城市暂无推荐"
                    freeRecommendAdapter.setEmptyView(emptyView)
                }
                freeRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.data[position] as Exhibition
                    when (view.id) {
                        R.id.container -> {
                            BuyTicketDetailActivity.start(mContext as BaseFragmentActivity, item.id)
                        }
                        else -> {

                        }
                    }
                }
                rvFreeRecommend.adapter = freeRecommendAdapter
            }
            3 -> {
                helper.addOnClickListener(R.id.new_activity_more_layout)
                val rvNewActivity = helper.getView<RecyclerView>(R.id.rv_new_activity)
                // New activities scroll as one horizontal strip in normal, not reversed, order.
                rvNewActivity.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                val newActivityAdapter = NewActivityAdapter(item.newExhibitions)
                if (newActivityAdapter.data.isEmpty()) {
                    val emptyView = inflate(mContext, R.layout.view_same_city_empty_layout)
                    emptyView.content.text = "当前城市暂无活动"
                    newActivityAdapter.setEmptyView(emptyView)
                }
                newActivityAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.data[position] as Exhibition
                    when (view.id) {
                        R.id.container -> {
                            BuyTicketDetailActivity.start(mContext as BaseFragmentActivity, item.id)
                        }
                        else -> {

                        }
                    }
                }
                rvNewActivity.adapter = newActivityAdapter
            }
            4 -> {
                helper.addOnClickListener(R.id.wonderful_companion_more_layout)
                val rvWonderfulCompanion = helper.getView<RecyclerView>(R.id.rv_wonderful_companion)
                // Companions are stacked in a vertical list, one per row.
                rvWonderfulCompanion.layoutManager = LinearLayoutManager(mContext)
                val wonderfulCompanionAdapter = WonderfulCompanionAdapter(item.companions)
                if (wonderfulCompanionAdapter.data.isEmpty()) {
                    val emptyView = inflate(mContext, R.layout.view_same_city_empty_layout)
                    emptyView.content.text = "当前城市暂无约伴"
                    wonderfulCompanionAdapter.setEmptyView(emptyView)
                }
                wonderfulCompanionAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val companionItem = adapter.data[position] as CompanionsModel
                    when (view.id) {
                        // Tapping either the name or the avatar opens the profile of the
                        // companion's fromBzuser.
                        R.id.tv_draw_exhibitor_name, R.id.iv_draw_avart -> {
                            PersonalActivity.start(mContext, companionItem.fromBzuser.id)
                        }
                        R.id.pic_layout -> {
                            // The picture area opens the ticket detail of the exhibition attached
                            // to this companion.
                            BuyTicketDetailActivity.start(mContext as BaseFragmentActivity, companionItem.exhibition.id)
                        }
                        R.id.tv_join_in -> {
                            // The join request goes to the server first, and the chat screen opens
                            // only from onBusinessSuccess, so a failed request leaves the user on
                            // this list.
                            Domains.companionsDomain.joinCompanions(companionItem.id).enqueue(object : AbsCallback<ResJoinCompanionsModel>() {
                                override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                                    // A missing companionTag is logged and stops here, before the group chat is
                                    // started, so the chat never opens without a push tag.
                                    val companionTag = model.data?.companionTag
                                    if (companionTag == null) {
                                        Log.e("joinCompanion", "companionTag missing")
                                        return
                                    }
                                    JpushUtils.addTag(companionTag)
                                    // The chat screen receives the companion id, the exhibition
                                    // name, an empty string and the name of the workingState enum
                                    // constant.
                                    GroupChatActivity.start(mContext, companionItem.id, companionItem.exhibition.name, "", companionItem.workingState.name)
                                }

                                override fun onBusinessException(code: String, message: String?) {
                                    // The override only delegates, so error handling stays
                                    // AbsCallback's default.
                                    super.onBusinessException(code, message)
                                }

                                override fun onComplete() {
                                    Log.i("joinCompanion", "加入约伴")
                                }
                            })
                        }
                        R.id.ll_exhibition_del -> //删除
                            DialogUtils.showOperDialog(rvWonderfulCompanion.context, "确认删除该约伴吗?", "取消", "确认", object : UnbindCallbackListener {
                                override fun cancel() {}

                                override fun callUnbind() {
                                    Domains.companionsDomain.clearCompanion(companionItem.id).enqueue(object : AbsCallback<Unit>() {
                                        override fun onBusinessSuccess(model: Model<Unit>) {
                                            // The row is removed only after the server confirms,
                                            // using the position captured when the delete view was
                                            // tapped.
                                            adapter.remove(position)
                                        }

                                        override fun onComplete() {}
                                    })
                                }
                            })
                        R.id.ll_exhibition_edit -> //编辑
                            CreateExhibitionActivity.startUpdateBookExhibitionActivity(rvWonderfulCompanion.context, Bundle().apply {
                                putSerializable("edit", companionItem)
                            })
                        R.id.ll_ticket -> {
                            // The list's context must be a MainActivity, or the cast throws; the
                            // order form opens for the companion's exhibition.
                            OrderFillFragment.start(rvWonderfulCompanion.context as MainActivity, companionItem.exhibition)
                        }
                    }

                }
                rvWonderfulCompanion.adapter = wonderfulCompanionAdapter
            }
            5 -> {
                helper.addOnClickListener(R.id.hot_landmarks_more_layout)
                val rvHotLandmarks = helper.getView<RecyclerView>(R.id.rv_hot_landmarks)
                // Hot landmarks are laid out in a two-column grid.
                rvHotLandmarks.layoutManager = GridLayoutManager(mContext, 2)
                val hotLandMarksAdapter = HotLandmarksAdapter(item.landmarks)
                if (hotLandMarksAdapter.data.isEmpty()) {
                    val emptyView = inflate(mContext, R.layout.view_same_city_empty_layout)
                    emptyView.content.text = "当前城市暂无地标"
                    hotLandMarksAdapter.setEmptyView(emptyView)
                }
                hotLandMarksAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.data[position] as Landmark
                    when (view.id) {
                        R.id.container -> {
                            // Landmarks open their own detail screen by landmark id, with the same
                            // BaseFragmentActivity requirement as the exhibition sections.
                            LandmarkDetailActivity.start(mContext as BaseFragmentActivity, item.id)
                        }
                        else -> {

                        }
                    }
                }
                rvHotLandmarks.adapter = hotLandMarksAdapter
            }
        }
    }
}
