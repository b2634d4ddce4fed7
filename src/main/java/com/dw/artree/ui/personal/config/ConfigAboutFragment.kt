/*
 * Shows the about screen: inflates the layout, makes the top bar's back button pop this fragment,
 * and sets its title.
 */
package com.dw.artree.ui.personal.config

import android.view.View
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar

class ConfigAboutFragment : BaseFragment(){

    /**
     * Resolved on first access, so root must already be inflated.
     */
    private val topbar : QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override fun onCreateView(): View {
        root= inflate(activity!!,R.layout.fragment_personal_config_about)
        topbar.addLeftBackImageButton().setOnClickListener{ popBackStack() }
        topbar.setTitle("关于艺下")
        return root
    }

    lateinit var root:View
}
