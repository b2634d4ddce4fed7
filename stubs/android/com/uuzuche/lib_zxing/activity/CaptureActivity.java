// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CaptureActivity).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The QR scanner screen. This stand-in has no camera scanner, so it finishes at once with
 * RESULT_CANCELED and a result of type CodeUtils.RESULT_FAILED, as the scanner does when it
 * cannot decode a code.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        result.putExtra(CodeUtils.RESULT_STRING, "");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
