/*
 * Forwards activity results to a TakePhotoImpl made on first use. That object reports back to this
 * activity through the three TakeResultListener callbacks, all of which are empty here.
 */
package com.dw.artree.activities.support;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;

/**
 * An activity that picks or takes photos through its TakePhoto; the result reaches takeSuccess,
 * takeFail or takeCancel.
 */
public class TakePhotoActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;

    /**
     * Made on first use with this activity as both host and listener; later calls return the same
     * instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, whatever its request code, and then to the usual
        // handling in super.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty here, so a picked photo is dropped unless a subclass overrides this.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
