// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton (not served on Maven
// Central): a Button (the layouts give its look).
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        super(context);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
