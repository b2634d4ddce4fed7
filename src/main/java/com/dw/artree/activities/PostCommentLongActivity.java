/*
 * Hosts PostCommentLongFragment for one topic and sends emoji panel events to the EditText with id
 * content_edit_text, which must exist in the shown layout.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dw.artree.R;
import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.PostCommentLongFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class PostCommentLongActivity extends SingleFragmentActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    @Override
    protected Fragment createFragment() {
        // A missing topic_id extra gives 0, which is passed on unchanged.
        long topic = getIntent().getLongExtra("topic_id", 0);
        PostCommentLongFragment fragment = PostCommentLongFragment.newInstarnce(topic);
        return fragment;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The field is looked up on each click instead of being kept, so input always goes to
        // whichever view holds that id at the time.
        EmojiconsFragment.backspace((EditText) findViewById(R.id.content_edit_text));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText) findViewById(R.id.content_edit_text), emojicon);
    }

}
