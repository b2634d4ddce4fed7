/*
 * Shows a full-screen, slightly translucent publish menu offering topic posts, article posts and a
 * close button. Each show call builds a new Dialog and keeps it in this singleton's fields,
 * together with the context and the passed tab image, so dismiss needs show to have run first.
 * Closing through dismiss also restores the tab image to the publish icon. Choosing a post type
 * only closes the dialog and opens PublishActivity.
 */
package com.dw.artree.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import com.dw.artree.R
import com.dw.artree.ui.publish.PublishActivity

@SuppressLint("StaticFieldLeak")
object PublishPane {

    private lateinit var mDialog: Dialog
    var img: ImageView? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var mContext: Context

    fun show(context: Context, parent: ImageView) {

        // createView must run before the window attributes are read, since it replaces mDialog.
        createView(context)
        img = parent
        mDialog.show()
        val params = mDialog.window.attributes
        // An alpha of 0.9 makes the whole dialog window 90% opaque.
        params.alpha = 0.9f
        mDialog.window.attributes = params

        mDialog.setCanceledOnTouchOutside(true)


        setStatusBar(true, "#ccffffff")


    }

    private fun createView(context: Context) {
        mContext = context
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_main_publish, null)
        mDialog = Dialog(context, R.style.Dialog_Fullscreen)
        mDialog.setContentView(view)
        val pubDynamicIMG = view.findViewById<View>(R.id.pubDynamicIMG)
        val pubArticleIMG = view.findViewById<View>(R.id.pubArticleIMG)
        val pubIV = view.findViewById<View>(R.id.pubIV)
        pubDynamicIMG.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDialog.dismiss()
                PublishActivity.start(context = context, type = "topic")
            }

        })
        pubArticleIMG.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDialog.dismiss()
                PublishActivity.start(context = context, type = "article")
            }

        })

        pubIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closing waits 300 ms after the tap before the icon is reset and the dialog
                // dismissed.
                pubIV.postDelayed({
                    dismiss()
                }, 300)
            }
        })
    }

    internal fun dismiss() {
        // Requires that show has already set img and mContext.
        img!!.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_tabbar_publish))
        mDialog.dismiss()
    }

    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (useThemestatusBarColor) {
                    mDialog.window.statusBarColor = Color.parseColor(color)
                } else {
                    mDialog.window.statusBarColor = Color.TRANSPARENT
                }
            } else {
                mDialog.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Plain assignment replaces the layout-fullscreen flag set above, so on M and later
            // only the light-status-bar flag stays.
            mDialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }


}
