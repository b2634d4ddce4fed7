/*
 * Shows MainHomeDetailArtworkFragment for the topic id passed in the intent, and feeds emoji
 * picker backspace and selection events into the EditText with id content_edit_text.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dw.artree.R;
import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MainHomeDetailArtworkFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class MainHomeDetailArtworkActivity extends SingleFragmentActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {
    @Override
    protected Fragment createFragment() {
        // If the intent has no "topic_id" extra, this yields 0, which is passed to the fragment
        // like any other id.
        long topicId = getIntent().getLongExtra("topic_id", 0);
        return MainHomeDetailArtworkFragment.newInstatnce(topicId);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The edit text is looked up by id on each event, so it must be in this activity's view
        // tree while the picker is in use.
        EmojiconsFragment.backspace((EditText) findViewById(R.id.content_edit_text));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText)findViewById(R.id.content_edit_text), emojicon);
    }
}
