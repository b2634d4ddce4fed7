/*
 * Hosts the mall screen as a fragment container. On creation it switches the status bar to light
 * mode and paints it white, and on a fresh start it adds MallFragment to the view whose id
 * getContextViewId returns. The companion start launches the activity through ActivityUtils.
 */
package com.dw.artree.ui.mall

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MallActivity : BaseFragmentActivity(){

    /**
     * The id returned here is read back as contextViewId in onCreate and names the view that holds
     * MallFragment.
     */
    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(MallActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this@MallActivity)
        setStatusBar(true, "#FFFFFF")
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing MallFragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            addFirstFragment(this,contextViewId, MallFragment())
        }
    }

    /**
     * The flag picks between a parsed color (for example "#FFFFFF" gives opaque white) and
     * transparent; below Lollipop only the translucent flag is set and the color is ignored.
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                window.statusBarColor = Color.parseColor(color)//设置状态栏背景色
            } else {
                window.statusBarColor = Color.TRANSPARENT//设置透明
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

}
