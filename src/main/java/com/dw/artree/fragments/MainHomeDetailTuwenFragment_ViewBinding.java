/*
 * Connects a MainHomeDetailTuwenFragment to the views under a root view, and later undoes that
 * connection. The constructor looks up each required view by id and stores typed references in the
 * fragment's fields. It also attaches debouncing click listeners that forward taps to the
 * fragment's onBackListener, onShareListener or onViewClicked. Every view that gets a listener is
 * also kept in a private field here, so unbind can detach it. Build the binding on the UI thread
 * before the fragment reads its view fields, and call unbind at most once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.dw.artree.widgets.ImageNineGridView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class MainHomeDetailTuwenFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value tells unbind that the bindings
     * were already released.
     */
    private MainHomeDetailTuwenFragment target;

    /**
     * These eleven fields hold only the views that got click listeners, so unbind can remove those
     * listeners. Views bound only to fragment fields, such as mProgress, have no entry here.
     */
    private View view2131755206;
    private View view2131755452;
    private View view2131755468;
    private View view2131755469;
    private View view2131755470;
    private View view2131755471;
    private View view2131755350;
    private View view2131755450;
    private View view2131755465;
    private View view2131755233;
    private View view2131755472;

    /**
     * The source view must contain every id used below. The local variable view is reused for each
     * lookup that also needs a listener.
     */
    @UiThread
    public MainHomeDetailTuwenFragment_ViewBinding(final MainHomeDetailTuwenFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing under source, findRequiredView fails, and the error quotes this
        // description string. Binding stops at the first missing view.
        view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackListener'");
        // castView checks that the found view is an ImageView. The same view object becomes the
        // fragment field and the listener host.
        target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
        view2131755206 = view;
        // The anonymous listener captures the final target parameter. The view therefore holds a
        // reference to the fragment until unbind clears the listener. Debouncing drops further
        // clicks on any debounced view until the main thread enables them again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackListener();
            }
        });
        // findRequiredViewAsType finds and casts in one step. No listener is attached, so no local
        // field keeps the view.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
        // Several views share onViewClicked. The clicked view p0 is passed on so the fragment can
        // tell them apart, for example by id.
        view = Utils.findRequiredView(source, R.id.portrait_image_view, "field 'mPortraitImageView' and method 'onViewClicked'");
        target.mPortraitImageView = Utils.castView(view, R.id.portrait_image_view, "field 'mPortraitImageView'", CircleImageView.class);
        view2131755452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
        target.mImageNineGridView = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'mImageNineGridView'", ImageNineGridView.class);
        target.mTagTextView = Utils.findRequiredViewAsType(source, R.id.tag_text_view, "field 'mTagTextView'", TextView.class);
        target.mPostTimeTextView = Utils.findRequiredViewAsType(source, R.id.post_time_text_view, "field 'mPostTimeTextView'", TextView.class);
        target.mPostLocationTextView = Utils.findRequiredViewAsType(source, R.id.post_location_text_view, "field 'mPostLocationTextView'", TextView.class);
        target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'mPointsTextView'", TextView.class);
        target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'mLikeLayout'", LinearLayout.class);
        target.mLikeSumLayout = Utils.findRequiredViewAsType(source, R.id.like_sum_layout, "field 'mLikeSumLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.comment_image_view, "field 'mCommentImageView' and method 'onViewClicked'");
        target.mCommentImageView = Utils.castView(view, R.id.comment_image_view, "field 'mCommentImageView'", ImageView.class);
        view2131755468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment1_image_view, "field 'mComment1ImageView' and method 'onViewClicked'");
        target.mComment1ImageView = Utils.castView(view, R.id.comment1_image_view, "field 'mComment1ImageView'", ImageView.class);
        view2131755469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment2_image_view, "field 'mComment2ImageView' and method 'onViewClicked'");
        target.mComment2ImageView = Utils.castView(view, R.id.comment2_image_view, "field 'mComment2ImageView'", ImageView.class);
        view2131755470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These layouts are only exposed to the fragment. They get no click handling.
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
        target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.comment_emoj_image_view, "field 'mCommentEmojImageView' and method 'onViewClicked'");
        target.mCommentEmojImageView = Utils.castView(view, R.id.comment_emoj_image_view, "field 'mCommentEmojImageView'", ImageView.class);
        view2131755471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
        // The edit text gets a click listener as well. Tapping the input field routes through the
        // same onViewClicked as the buttons.
        view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mEmojiconEditText' and method 'onViewClicked'");
        target.mEmojiconEditText = Utils.castView(view, R.id.content_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
        view2131755350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        // share_image_view is bound only for its click handler. No fragment field receives it, so
        // unbind does not null a field for it.
        view = Utils.findRequiredView(source, R.id.share_image_view, "method 'onShareListener'");
        view2131755233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareListener();
            }
        });
        // The app bar is also clickable and reports to onViewClicked with itself as p0.
        view = Utils.findRequiredView(source, R.id.appbar, "method 'onViewClicked'");
        view2131755450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // send_text_view, like more_image_view below, has no fragment field. It exists here only
        // to route clicks.
        view = Utils.findRequiredView(source, R.id.send_text_view, "method 'onViewClicked'");
        view2131755472 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_image_view, "method 'onViewClicked'");
        view2131755465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses that override unbind must call super, or the fragment fields and listeners stay
     * attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local before this.target is cleared, so the fields below
        // can still be reached.
        MainHomeDetailTuwenFragment target = this.target;
        // A second call to unbind throws instead of running the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the work, so this binding no longer points at the fragment
        // once unbind starts.
        this.target = null;

        // After this point, fragment code that reads any of these view fields gets null. Handlers
        // must not touch them once the view is torn down.
        target.mBackImageView = null;
        target.mProgress = null;
        target.mPortraitImageView = null;
        target.mNicknameTextView = null;
        target.mContentTextView = null;
        target.mImageNineGridView = null;
        target.mTagTextView = null;
        target.mPostTimeTextView = null;
        target.mPostLocationTextView = null;
        target.mPointsTextView = null;
        target.mLikeLayout = null;
        target.mLikeSumLayout = null;
        target.mCommentImageView = null;
        target.mComment1ImageView = null;
        target.mComment2ImageView = null;
        target.mBottomLayout = null;
        target.mCommentLayout = null;
        target.mCommentEmojImageView = null;
        target.mEmojicons = null;
        target.mEmojiconEditText = null;
        target.mViewPager = null;
        target.mTabLayout = null;

        // Removing each listener breaks the link from the view back to the fragment. Nulling the
        // field then lets the view itself be released. All eleven stored views are handled,
        // matching the eleven listeners set in the constructor.
        view2131755206.setOnClickListener(null);
        view2131755206 = null;
        view2131755452.setOnClickListener(null);
        view2131755452 = null;
        view2131755468.setOnClickListener(null);
        view2131755468 = null;
        view2131755469.setOnClickListener(null);
        view2131755469 = null;
        view2131755470.setOnClickListener(null);
        view2131755470 = null;
        view2131755471.setOnClickListener(null);
        view2131755471 = null;
        view2131755350.setOnClickListener(null);
        view2131755350 = null;
        view2131755233.setOnClickListener(null);
        view2131755233 = null;
        view2131755450.setOnClickListener(null);
        view2131755450 = null;
        view2131755472.setOnClickListener(null);
        view2131755472 = null;
        // more_image_view is the last listener set in the constructor, and clearing it finishes
        // the teardown.
        view2131755465.setOnClickListener(null);
        view2131755465 = null;
    }
}
