// Stand-in for Walle (Meituan) channel reader: com.meituan.android.walle.WalleChannelReader.
package com.meituan.android.walle;

import android.content.Context;

/** The channel the run gives in system property "artree.channel"; null when unset (no channel in the package). */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return System.getProperty("artree.channel");
    }
}
