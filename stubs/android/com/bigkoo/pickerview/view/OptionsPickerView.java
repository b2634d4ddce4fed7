// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One to three linked wheels: the second lists the options under the first's choice, the third
 * those under the second's. Submit reports the three checked indexes (0 for a missing wheel).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int[] selected = new int[3];
    private List<? extends T> options1 = Collections.emptyList();
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setPicker(List<? extends T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Wildcard lists, so that Kotlin callers may pass lists of a subtype of T. */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
    }

    /** The text a wheel shows for an option. */
    protected String label(Object item) {
        // Every option shows its String.valueOf text here; the library's wheels show
        // getPickerViewText for an IPickerViewData option instead.
        return String.valueOf(item);
    }

    private List<String> labels(List<?> items) {
        List<String> labels = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                labels.add(label(item));
            }
        }
        return labels;
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        final WheelView wheel1 = addWheel(row);
        final WheelView wheel2 = options2 == null ? null : addWheel(row);
        final WheelView wheel3 = options3 == null ? null : addWheel(row);
        fill(wheel1, labels(options1), selected[0]);
        if (wheel2 != null) {
            fill(wheel2, labels(at(options2, wheel1.getCurrentItem())), selected[1]);
            wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fill(wheel2, labels(at(options2, index)), 0);
                    if (wheel3 != null) {
                        fill(wheel3, labels(at(at(options3, index), 0)), 0);
                    }
                }
            });
        }
        if (wheel3 != null) {
            fill(wheel3, labels(at(at(options3, wheel1.getCurrentItem()), wheel2.getCurrentItem())), selected[2]);
            wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fill(wheel3, labels(at(at(options3, wheel1.getCurrentItem()), index)), 0);
                }
            });
        }
        showDialog(row, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The view argument is always null here, as this stub has only show(); the
                    // library passes the view given to its show(View).
                    listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2 == null ? 0 : wheel2.getCurrentItem(),
                            wheel3 == null ? 0 : wheel3.getCurrentItem(), null);
                }
            }
        });
    }
}
