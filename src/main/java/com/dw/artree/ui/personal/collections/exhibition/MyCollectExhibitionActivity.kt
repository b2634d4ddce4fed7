/*
 * Opens a screen that shows the user's collected exhibitions in a single fragment. start records
 * the list type in a shared companion field and puts it in the intent. On first creation, onCreate
 * builds the fragment, passes that type as its argument and adds it to the root container.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyCollectExhibitionActivity : BaseFragmentActivity() {

    companion object {

        val FRAGMENT_TYPE = "FRAGMENT_TYPE"

        /**
         * start must run before the activity is created, because onCreate reads this shared field
         * rather than the intent extra.
         */
        var FRAGMENT_TYPE_VALUE = 1    //1活动
        fun start(context: Context, exhibition: Int) {
            FRAGMENT_TYPE_VALUE = exhibition
            val intent = Intent(context, MyCollectExhibitionActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, FRAGMENT_TYPE_VALUE)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)      //  设置状态栏颜色
        // This runs only on first creation; after a recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = MyCollectExhibitionFragment()
            val args = Bundle()
            args.putInt(MyCollectExhibitionFragment.FRAGMENT_TYPE, FRAGMENT_TYPE_VALUE)
            fragment.arguments = args
            addFirstFragment(this, contextViewId, fragment)
        }
    }


    /**
     * addFirstFragment places the fragment into the view with this id.
     */
    override fun getContextViewId(): Int {
        return R.id.root_id
    }
}
