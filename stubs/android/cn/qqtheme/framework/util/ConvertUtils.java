// Stand-in for AndroidPicker (cn.qqtheme.framework.util.ConvertUtils).
package cn.qqtheme.framework.util;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtils {
    /** dp to pixels. */
    public static int toPx(Context context, float dpValue) {
        // This truncates toward zero, where the library's version adds 0.5 to round to the nearest
        // pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
