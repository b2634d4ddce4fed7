/*
 * Shows a confirmation dialog when clicked. Cancel only closes it, and the delete button hands
 * control to DeleteConfirmActionListener, which reaches the fragment through this listener.
 */
package com.dw.artree.ui.community.topicdetail

import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * fragment is public so the confirm listener can read the presenter's detail and call
 * deleteSuccess.
 */
internal class DeleteTopicClickListener(
        val fragment: TopicDetailFragment) : View.OnClickListener {
    /**
     * Asks for confirmation first. The delete runs only from the negative-styled button's
     * listener.
     */
    override fun onClick(v: View) {
        QMUIDialog.MessageDialogBuilder(fragment.context)
                .setTitle("删除动态")
                .setMessage("确定删除该动态吗？")
                .addAction("取消",
                        DeleteCancelActionListener)
                .addAction(0,
                        "删除",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE, DeleteConfirmActionListener(this))
                .show()
    }
}
