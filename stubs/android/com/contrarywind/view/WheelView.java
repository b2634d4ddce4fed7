// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): a single-choice list
// of the adapter's items (shown by toString); tapping one checks it and reports its index.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    private com.contrarywind.listener.OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /** Shows the adapter's items with the first one checked. */
    public void setAdapter(WheelAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        clearChoices();
        super.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
        setCurrentItem(0);
    }

    public void setCurrentItem(int currentItem) {
        if (currentItem >= 0 && currentItem < getCount()) {
            setItemChecked(currentItem, true);
            setSelection(currentItem);
        }
    }

    /** The checked position; the first item when none is checked. */
    public int getCurrentItem() {
        int position = getCheckedItemPosition();
        return position == INVALID_POSITION ? 0 : position;
    }

    public void setOnItemSelectedListener(com.contrarywind.listener.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
