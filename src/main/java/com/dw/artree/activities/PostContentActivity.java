/*
 * Hosts PostContentFragment, feeds emoji panel clicks into the content_edit_text field and guards
 * the back key. Back first closes an open emoji panel; only when the panel is hidden does it ask
 * for confirmation before leaving.
 */
package com.dw.artree.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dw.artree.R;
import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.PostContentFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class PostContentActivity extends SingleFragmentActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {


    @Override
    protected Fragment createFragment() {
        return PostContentFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results up so that the hosted fragment still receives them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace((EditText) findViewById(R.id.content_edit_text));

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText) findViewById(R.id.content_edit_text), emojicon);

    }

    @Override
    public void onBackPressed() {
        final View emojs = findViewById(R.id.emojicons);
        // A visible panel is hidden and the back press is used up, so one press never both closes
        // the panel and leaves the screen.
        if (emojs.getVisibility()==View.VISIBLE){
            emojs.setVisibility(View.GONE);
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content("是否放弃发布动态？").positiveText("是").negativeText("否").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Calls the inherited back handling directly, because calling this class's
                    // onBackPressed would only show the dialog again. Choosing the negative option
                    // does nothing, so the user stays on the screen.
                    PostContentActivity.super.onBackPressed();
                }
            }).show();
        }

    }
}
