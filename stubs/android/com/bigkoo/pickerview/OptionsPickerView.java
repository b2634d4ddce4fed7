// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView): the 4.x picker
// with the 3.x builder; options that are IPickerViewData show their getPickerViewText().
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {
    private OptionsPickerView(final Builder builder) {
        super(builder.context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                builder.listener.onOptionsSelect(options1, options2, options3, v);
            }
        });
        setTitleText(builder.title);
        cancelText = builder.cancelText;
        submitText = builder.submitText;
        outSideCancelable = builder.outSideCancelable;
    }

    @Override
    protected String label(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : super.label(item);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** The title, button texts and outside-cancel are used; colours and sizes are not. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private String cancelText = "取消";
        private String submitText = "确定";
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        /**
         * Ignored in this stub; in the library, true shows the picker as a dialog instead of at
         * the bottom of the screen.
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
