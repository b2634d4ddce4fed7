/*
 * When run, focuses the fragment's reply field, which it reaches through the menu listener.
 */
package com.dw.artree.ui.publish.video

class MenuReplyFocusRunnable(private val menu: MenuDialogListener) : Runnable {
    override fun run() {
        menu.fragment.commentEmojiETs.requestFocus()
    }

}
