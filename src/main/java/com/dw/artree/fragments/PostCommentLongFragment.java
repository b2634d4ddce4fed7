/*
 * Lets the user write a long comment and publish it as a new Topic whose orig carries the topic id
 * given to newInstarnce. onCreate reads that id from the arguments and places an emoji panel into
 * the emojicons container. A publish click enforces a minimum length, builds the Topic, sends it
 * through AddTopicAPI, and finishes the activity when a response arrives. Other clicks switch
 * between the keyboard and the emoji panel, and each text change refreshes the shown character
 * count.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dw.artree.R;
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.AddTopicAPI;
import com.tencent.stat.StatService;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

public class PostCommentLongFragment extends Fragment {

    public static final String ARG_TOPIC_ID = "topic_id";
    /**
     * Read from the arguments in onCreate. getLong returns a primitive, so after onCreate this
     * field holds a value, never null.
     */
    private Long mTopicId = null;

    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.pub_text_view)
    TextView mPubTextView;
    @BindView(R.id.words_count_text_view)
    TextView mWordsCountTextView;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mContentEditText;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;
    @BindView(R.id.no_timeline_checkbox)
    CheckBox noTimelineCheckbox;

    /**
     * The topicId is unboxed by putLong, so passing null throws a NullPointerException here.
     */
    public static PostCommentLongFragment newInstarnce(Long topicId) {
        PostCommentLongFragment fragment = new PostCommentLongFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstarnce, because getArguments() is dereferenced
        // directly.
        mTopicId = getArguments().getLong(ARG_TOPIC_ID);
        // Placed in onCreate so the emoji panel is added once per fragment instance, through this
        // fragment's child manager.
        setEmojiconFragment(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post_comment_long, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Replaces whatever fragment is in the emojicons container with a new emoji panel tagged
     * "emojs". The flag is passed straight to EmojiconsFragment.newInstance.
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }

    @OnClick({R.id.back_image_view, R.id.pub_text_view, R.id.content_edit_text, R.id.emoj_image_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.pub_text_view:
                // Text shorter than the length the message states is refused here.
                if (mContentEditText.getText().length() < 50) {
                    Toast.makeText(getContext(), "艺评不得少于50字", Toast.LENGTH_LONG).show();
                    return;
                }
                StatService.trackCustomKVEvent(getContext(), "235", null);
                // The new topic carries only the text and a reference Topic holding mTopicId as
                // its orig.
                Topic topic = new Topic();
                topic.setContent(mContentEditText.getText().toString());
                Topic orig = new Topic();
                orig.setId(mTopicId);
                topic.setOrig(orig);
                // A checked box stores 0 in no_timeline and an unchecked box stores 1.
                if (noTimelineCheckbox.isChecked()) {
                    topic.setNo_timeline(0);
                } else {
                    topic.setNo_timeline(1);
                }

                // Runs only when a response arrives; it shows a toast and closes the screen.
                // Nothing here handles a failed request.
                new AddTopicAPI(topic).execute(getContext(), new Consumer<AddTopicAPI.Response>() {
                    @Override
                    public void doPostResponse(AddTopicAPI.Response response) {
                        Toast.makeText(getContext(), "发布成功", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    }
                });
                break;
            case R.id.content_edit_text:
                // Tapping the text field hides the emoji panel so the keyboard can take its place.
                mEmojicons.setVisibility(View.GONE);
                break;
            case R.id.emoj_image_view:
                mEmojicons.setVisibility(View.VISIBLE);
                // Opening the emoji panel also hides the soft keyboard through the window of the
                // tapped view.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }

    @OnTextChanged(R.id.content_edit_text)
    public void onTextChanged(Editable s) {
        // Shows the Editable's length in chars. Plain text such as "abc" shows 3, and this is the
        // same length the 50 check in onViewClicked uses.
        mWordsCountTextView.setText("" + s.length());
    }
}
