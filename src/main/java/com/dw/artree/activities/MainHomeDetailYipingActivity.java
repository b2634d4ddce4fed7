/*
 * Hosts the topic detail fragment of the Yiping kind for the topic id taken from the intent. Emoji
 * keyboard clicks and backspaces are applied to the content_edit_text field.
 */
package com.dw.artree.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dw.artree.R;
import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MainHomeDetailYipingFragment;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class MainHomeDetailYipingActivity extends SingleFragmentActivity
		implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

	@Override
	protected Fragment createFragment() {

		Intent intent = getIntent();
		// A missing "topic_id" extra gives 0, and that value is passed through to newInstatnce
		// unchanged.
		long topicId = intent.getLongExtra("topic_id", 0);

		return MainHomeDetailYipingFragment.newInstatnce(topicId);
	}


	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// The field is looked up on each event, so it must be present in the current view
		// hierarchy whenever the emoji panel is used.
		EditText editText=(EditText)findViewById(R.id.content_edit_text);
		EmojiconsFragment.backspace(editText);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EditText editText=(EditText)findViewById(R.id.content_edit_text);
		EmojiconsFragment.input(editText, emojicon);
	}
}
