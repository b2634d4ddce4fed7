/*
 * Shows the contribution rules text under a top bar whose back button pops this fragment off the
 * stack.
 */
package com.dw.artree.ui.common

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar

class CommonRuleFragment: BaseFragment() {

    override fun onCreateView(): View {
        val view = inflate(context!!,R.layout.fragment_common_rule)
        view.findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { popBackStack() }
        view.findViewById<QMUITopBar>(R.id.top_bar).setTitle("贡献规则")
        // ScrollingMovementMethod lets the plain TextView scroll long rule text without a
        // ScrollView around it.
        view.findViewById<TextView>(R.id.tv_rule).movementMethod = ScrollingMovementMethod.getInstance()
        return view
    }
}
