/*
 * Hosts the ticket-detail screen: start puts an exhibition id into the intent, and onCreate sets a
 * dark status bar and adds ExhibitionBuyTicketDetailFragment into the R.id.main container.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class BuyTicketDetailActivity : BaseFragmentActivity() {



    companion object {


        /**
         * Extra key under which start stores the id; code that reads the intent must use the same
         * key.
         */
        const val ARG_ID = "id"


        fun start(context: Context, id: Long) {
            val intent = Intent(context, BuyTicketDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)

            // The context only builds the intent; ActivityUtils performs the launch.
            ActivityUtils.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarDarkMode(this)

        // Adds the fragment only on a first create, because after recreation the fragment manager
        // restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, ExhibitionBuyTicketDetailFragment())
        }
    }


    override fun getContextViewId(): Int = R.id.main


    override fun onDestroy() {
        super.onDestroy()


    }
}
