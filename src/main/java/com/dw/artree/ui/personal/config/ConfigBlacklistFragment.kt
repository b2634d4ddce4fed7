/*
 * Shows the current user's blacklist, lets a tapped row open that user's personal page, and
 * removes a block after a confirmation dialog. onCreateView assigns root before the lazy views are
 * first read, wires the adapter and starts load. The child-click listener stores the tapped user
 * in adapter.selectedItem, and both openUserDetailUI and the delete request read it later. A
 * successful delete calls load again, so the list is refreshed from the server.
 */
package com.dw.artree.ui.personal.config

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ConfigBlacklistFragment : BaseFragment() {
    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    val recyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    val adapter = ConfigBlacklistAdapter()

    /**
     * Must be assigned before topbar or recyclerView is first read, because their lazy
     * initializers look views up inside it.
     */
    lateinit var root: View

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_personal_config_blacklist)

        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("屏蔽用户")

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The selected user is stored before branching on the view id, so both the detail branch
        // and the dialog callback read the same row.
        adapter.setOnItemChildClickListener { adapter, view, pos ->

            if (adapter.data[pos] != null) {
                // When the row is null, selectedItem keeps its previous value, and the later !!
                // accesses still use that older user.
                this.adapter.selectedItem = adapter.data[pos] as User
            }
            when (view.id) {
                R.id.container -> {
                    openUserDetailUI()
                }

                R.id.shield_tv -> {
                    // 取消屏蔽
                    QMUIDialog.MessageDialogBuilder(recyclerView.context)
                            .setTitle("取消屏蔽当前用户")
                            .setMessage("确定取消屏蔽该用户吗？")
                            .addAction("取消") { dialog, _ -> dialog.dismiss() }
                            .addAction(0, "确定", 2) { dialog, _ ->
                                dialog.dismiss()
                                // 请求取消接口
                                Domains.commonDomain.deleteBlacklist(this.adapter.selectedItem!!.id)
                                        .enqueue(object : AbsCallback<Unit>() {
                                            // Only a business-level success refreshes the list. A
                                            // rejected or failed request leaves the shown rows
                                            // unchanged.
                                            override fun onBusinessSuccess(model: Model<Unit>) {
                                                ToastUtils.showShort("取消屏蔽成功")
                                                load()
                                            }
                                        })
                            }.show()
                }

            }
        }
        recyclerView.adapter = adapter
        load()
        return root
    }


    fun openUserDetailUI() {
        PersonalActivity.start(activity!!, adapter.selectedItem!!.id)
    }

    fun load() {
        Domains.userDomain.loadBlacklist().enqueue(object : AbsCallback<List<User>>() {
            override fun onBusinessSuccess(model: Model<List<User>>) {
                // setNewData replaces all rows with the server list, so a removed user drops out.
                // A null data payload throws here.
                adapter.setNewData(model.data!!)
                adapter.loadMoreComplete()
            }
        })
    }
}
