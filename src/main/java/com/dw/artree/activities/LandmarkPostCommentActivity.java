/*
 * Hosts LandmarkPostCommentFragment and feeds emoji panel events into the EditText with id
 * content_edit_text, which it looks up in its own view tree. The back key works in two steps: if
 * the emoji panel is showing, it is only hidden. Otherwise a dialog asks whether to give up
 * posting the comment, and only the positive button closes the screen.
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
import com.dw.artree.fragments.LandmarkPostCommentFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 发表地标评论
 */

public class LandmarkPostCommentActivity extends SingleFragmentActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {
    @Override
    protected Fragment createFragment() {
        return LandmarkPostCommentFragment.newInstance();
    }

    /**
     * Only forwards to the base class, which passes results on to fragments that started the
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Looks up the edit text by id on each event rather than caching it, so it follows
        // whatever view the fragment currently shows.
        EmojiconsFragment.backspace((EditText) findViewById(R.id.content_edit_text));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText)findViewById(R.id.content_edit_text), emojicon);
    }

    @Override
    public void onBackPressed() {
        View emojs = findViewById(R.id.emojicons);
        // While the emoji panel is visible, a back press only hides it and leaves the screen open.
        if (emojs.getVisibility() == View.VISIBLE) {
            emojs.setVisibility(View.GONE);
        } else {
            new MaterialDialog.Builder(this)
                    .content("是否放弃发布地标评论？")
                    .positiveText("是")
                    .negativeText("否")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Calls the base onBackPressed directly, skipping this override, so
                            // confirming closes the screen instead of reopening the dialog.
                            LandmarkPostCommentActivity.super.onBackPressed();
                        }
                    })
                    .show();
        }
    }
}
