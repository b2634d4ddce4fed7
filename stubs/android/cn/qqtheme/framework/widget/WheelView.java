// Stand-in for AndroidPicker (cn.qqtheme.framework.widget.WheelView): a single-choice list of the
// items, the chosen one checked.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelView extends ListView {
    private final List<String> items = new ArrayList<>();
    private int textColor = Color.BLACK;
    private float textSize = 16;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return view;
            }
        });
    }

    public void setItems(List<?> list) {
        items.clear();
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
        clearChoices();
    }

    public void setItems(String[] list) {
        setItems(Arrays.asList(list));
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            setItemChecked(index, true);
            setSelection(index);
        }
    }

    /** The checked position; the first item when none is checked. */
    public int getSelectedIndex() {
        int position = getCheckedItemPosition();
        return position == INVALID_POSITION ? 0 : position;
    }

    /**
     * This colours the line between every row of the list, where the library's wheel draws its
     * divider lines around the selected item.
     */
    public void setDividerColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    /** A list does not wrap around. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In sp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
