// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DoublePicker).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/** Two wheels side by side, each under its label; confirm reports both checked indexes. */
public class DoublePicker extends WheelPicker {
    private final List<String> firstData;
    private final List<String> secondData;
    private int firstIndex;
    private int secondIndex;
    private String firstLabel;
    private String secondLabel;
    private OnPickListener listener;
    private WheelView first;
    private WheelView second;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = firstData;
        this.secondData = secondData;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    /**
     * This stub joins the prefix and suffix into one title above the wheel, while the library's
     * DoublePicker shows them as separate labels on either side of the wheel.
     */
    public void setFirstLabel(String firstPrefixLabel, String firstSuffixLabel) {
        firstLabel = label(firstPrefixLabel, firstSuffixLabel);
    }

    public void setSecondLabel(String secondPrefixLabel, String secondSuffixLabel) {
        secondLabel = label(secondPrefixLabel, secondSuffixLabel);
    }

    private static String label(String prefix, String suffix) {
        return (prefix == null ? "" : prefix) + (suffix == null ? "" : suffix);
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        first = addWheel(row, firstLabel, firstData, firstIndex);
        second = addWheel(row, secondLabel, secondData, secondIndex);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onPicked(first.getSelectedIndex(), second.getSelectedIndex());
        }
    }

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }
}
