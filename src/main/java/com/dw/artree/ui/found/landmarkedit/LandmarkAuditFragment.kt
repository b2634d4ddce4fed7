/*
 * Shows a confirmation screen saying that the named landmark is awaiting review. start puts the
 * name into a new fragment's arguments and pushes that fragment onto a BaseFragmentActivity, and
 * the finish button closes that whole activity.
 */
package com.dw.artree.ui.found.landmarkedit

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class LandmarkAuditFragment : BaseFragment() {
    companion object {
        fun start(context: BaseFragmentActivity, name: String) {
            val fragment = LandmarkAuditFragment()
            val bundle = Bundle()
            bundle.putString(ARG_NAME, name)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }

        const val ARG_NAME = "name"
    }

    /**
     * These lazy lookups read root, so they must not be accessed before onCreateView assigns it.
     */
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val resultTV: TextView by lazy { root.findViewById<TextView>(R.id.result_tv) }
    val finishTV: TextView by lazy { root.findViewById<TextView>(R.id.finish_tv) }
    /**
     * Read once from arguments, which start always supplies; a fragment created any other way has
     * no arguments and fails here.
     */
    val name: String by lazy {
        arguments!!.getString(ARG_NAME)
    }

    lateinit var root: View

    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_found_landmark_audit)
        topbar.setTitle("添加艺术地标")
        resultTV.text = "您所添加的艺术地标（${name}）正在审核中，并将在1-3个工作日系统通知审核结果，请耐心等待。"

        finishTV.setOnClickListener {
            (activity as BaseFragmentActivity).finish()
        }

        return root
    }
}
