/*
 * Click listener that dismisses the guide dialog it was built with.
 */
package com.dw.artree.ui.mall

import android.view.View

import com.dw.artree.DialogUtils

class GuideDismissListener(private val dialogGuide:DialogUtils.SharePlatformDialogBuilder):View.OnClickListener{
    override fun onClick(view:View){
      dialogGuide.dismiss()
    }
}
