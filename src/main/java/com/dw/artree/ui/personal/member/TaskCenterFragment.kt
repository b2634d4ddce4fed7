/*
 * Shows the member task center: it fetches task data through the presenter, puts the task groups
 * into a list and shows a star count. Loading starts in onResume and on each refresh event, and
 * each successful load comes back through loadTaskSuccess. The collapsing header swaps the back
 * icon, the title color and the status bar mode when its scrim is fully shown or fully hidden.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.TaskBean
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskCenterFragment:BaseFragment(), TaskCenterContract.View{
    /**
     * Assigned in onCreateView, and every lazy view lookup below reads it, so none of them may be
     * touched before that call.
     */
    override lateinit var root: View
    /**
     * Created on first use with this fragment as its view, so the presenter can call back into
     * loadTaskSuccess and taskCenterAdapter.
     */
    override val presenter: TaskCenterContract.Presenter by lazy { TaskCenterPresenter(this) }

    override val taskCenterAdapter: TaskCenterAdapter by lazy { TaskCenterAdapter() }

    override fun onCreateView(): View {
        root = View.inflate(context, R.layout.fragment_task_center, null)
        // Registered here and unregistered in onDestroyView, so refresh events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this)
        initView()
        initListener()
        return root
    }
    val iv_back:ImageView by lazy{ root.findViewById<ImageView>(R.id.iv_back) }
    val tv_title: TextView by lazy{ root.findViewById<TextView>(R.id.tv_title)  }
    val iv_bg:ImageView by lazy{ root.findViewById<ImageView>(R.id.iv_bg)}
    val tv_star_force : TextView by lazy{ root.findViewById<TextView>(R.id.tv_star_force)}
    val recyclerview: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }
    val collapsingLayout: QMUICollapsingTopBarLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout) }


    fun initView(){
        GlideUtils.loadUrlImage(context,"http://image.example/app/workCenterBgimage2x.png",iv_bg)
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        taskCenterAdapter.apply {
            addPresenter(presenter)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemChildClickListener{ _, _, _ ->
            }
        }
        recyclerview.adapter = taskCenterAdapter
    }
    fun initListener(){
        collapsingLayout.setScrimUpdateListener { animator ->
            if(animator.animatedValue == 255){
                iv_back.setImageResource(R.mipmap.icon_back_black)
                tv_title.setTextColor(Color.parseColor("#363636"))
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
            }
            if(animator.animatedValue == 0){
                iv_back.setImageResource(R.mipmap.icon_back_white)
                tv_title.setTextColor(Color.parseColor("#ffffff"))
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
            }
        }
        iv_back.setOnClickListener {
            popBackStack()
        }

    }

    override fun loadTaskSuccess(bean: TaskBean){
        tv_star_force.text = bean.starCount.toString()
        // Replaces the list contents with the fetched types instead of appending them.
        taskCenterAdapter.setNewData(bean.types)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so coming back to this screen shows fresh data.
        presenter.loadTaskCenter()
    }

    /**
     * EventBus calls this on the main thread for each RefreshEvent, and it repeats the same load
     * as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event : Events.RefreshEvent) {
        presenter.loadTaskCenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
