/*
 * Click listener object whose onClick does nothing, so clicks on views it is set on have no
 * effect.
 */
package com.dw.artree

import android.view.View

object DesignationDialogEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
