// Stand-in for DKPlayer 2.x's UI module resources (com.dueeeke.videocontroller.R). The code looks
// up R.id.iv_icon of this module in the app's own empty-view layout; in a real build both names
// resolve to the one merged id, so the stand-in takes the app's id by name (View.NO_ID if absent).
package com.dueeeke.videocontroller;

import android.view.View;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int iv_icon = appId("iv_icon");

        private id() {
        }

        private static int appId(String name) {
            try {
                return Class.forName("com.dw.artree.R$id").getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                return View.NO_ID;
            }
        }
    }
}
