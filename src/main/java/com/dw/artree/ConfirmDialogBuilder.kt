/*
 * Builds a QMUI dialog that shows the content text with two buttons; each button runs its callback
 * and then dismisses the dialog. Both setTitle overloads pass an empty title, so any title given
 * is discarded.
 */
package com.dw.artree

import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

class ConfirmDialogBuilder(val context: Context,val content:String,val no:()->Unit,val yes:()->Unit) : QMUIDialog.AutoResizeDialogBuilder(context) {

    override fun setTitle(title: String?): QMUIDialogBuilder<*> {
        return super.setTitle("")
    }

    override fun setTitle(resId: Int): QMUIDialogBuilder<*> {
        return super.setTitle("")
    }
    override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
        val confirmLayout = inflate(context, R.layout.dialog_confirm)

        (confirmLayout.findViewById(R.id.content)as TextView).text=content
        (confirmLayout.findViewById(R.id.no)as TextView).setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            no.invoke()
            dialog.dismiss()
        }
        (confirmLayout.findViewById(R.id.yes)as TextView).setOnClickListener {
            yes.invoke()
            dialog.dismiss()
        }
        return confirmLayout
    }

}
