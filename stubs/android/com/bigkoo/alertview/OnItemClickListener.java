// Stand-in for AlertView (com.bigkoo.alertview.OnItemClickListener).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the index among the other buttons, or AlertView.CANCELPOSITION for cancel. */
    void onItemClick(Object o, int position);
}
