/*
 * Hosts the artwork fragment. newIntent is the way to start this screen with the picked image,
 * collection id and landmark id packed as extras.
 */
package com.dw.artree.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeArtWorkFragment;
import com.jph.takephoto.model.TImage;

public class MeHomeArtWorkActivity extends SingleFragmentActivity {

    /**
     * Collection and landmark_id are boxed Longs stored as Serializable extras and may be null;
     * the image is stored under "image".
     */
    public static Intent newIntent(Context context, TImage image, Long collection, Long landmark_id) {
        Intent intent = new Intent(context, MeHomeArtWorkActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("collection", collection);
        intent.putExtra("landmark_id", landmark_id);

        return intent;
    }

    @Override
    protected Fragment createFragment() {
        // The fragment gets no arguments here; the extras stay on this activity's intent.
        return MeHomeArtWorkFragment.newInstance();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only hands the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
