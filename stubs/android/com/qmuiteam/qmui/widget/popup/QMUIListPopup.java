// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.popup.QMUIListPopup (not served on Maven
// Central): a QMUIPopup holding a ListView over the given adapter.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class QMUIListPopup extends QMUIPopup {

    private final BaseAdapter adapter;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        mWindow.setContentView(listView);
        mWindow.setWidth(width);
        int height = listView.getMeasuredHeight();
        mWindow.setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
