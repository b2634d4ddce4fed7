/*
 * Hosts a comment-posting fragment and acts as the emoji picker's listener, inserting or deleting
 * emoji in the content field. Back first closes an open emoji panel. Otherwise it asks for
 * confirmation before leaving and discarding the comment.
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
import com.dw.artree.fragments.ExhibitionPostCommentFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class ExhibitionPostCommentActivity extends SingleFragmentActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {


    @Override
    protected Fragment createFragment() {
        return ExhibitionPostCommentFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Looks up the edit field through the activity, so the hosted layout must contain
        // content_edit_text.
        EmojiconsFragment.backspace((EditText) findViewById(R.id.content_edit_text));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText) findViewById(R.id.content_edit_text), emojicon);
    }

    @Override
    public void onBackPressed() {


        View emojs = findViewById(R.id.emojicons);

        // A visible panel is hidden and that back press is consumed, so the activity stays open.
        if (emojs.getVisibility() == View.VISIBLE) {
            emojs.setVisibility(View.GONE);
        } else {

                // Choosing "否" only closes the dialog and keeps the screen open.
                new MaterialDialog.Builder(this)
                        .content("是否放弃发布展览/活动评论？")
                        .positiveText("是")
                        .negativeText("否")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Calls the superclass directly, because calling this class's
                                // onBackPressed here would show the dialog again.
                                ExhibitionPostCommentActivity.super.onBackPressed();
                            }
                        })
                        .show();

        }
    }
}
