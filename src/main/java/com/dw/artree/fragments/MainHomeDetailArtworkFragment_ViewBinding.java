/*
 * Connects a MainHomeDetailArtworkFragment to the views of its layout. The constructor looks up
 * each required view under the given root, stores typed references in the fragment's fields, and
 * attaches click listeners that call back into the fragment. Most clickable views share the
 * fragment's onViewClicked, while the back and share views have their own handlers. Every view
 * that gets a listener is also kept in a private field so that unbind can detach it later, after
 * which the fragment's view fields are null again.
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
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * Implements Butter Knife's Unbinder so the owner can release all view references and listeners
 * with one call when the fragment's view is torn down.
 */
public class MainHomeDetailArtworkFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null, and that is how a second unbind call is
     * detected.
     */
    private MainHomeDetailArtworkFragment target;

    /**
     * Each of these fields holds a view that was given a click listener. The fields exist only so
     * unbind can clear that listener, and nothing else reads them.
     */
    private View view2131755206;
    private View view2131755452;
    private View view2131755468;
    private View view2131755469;
    private View view2131755470;
    private View view2131755471;
    private View view2131755350;
    private View view2131755233;
    private View view2131755450;
    private View view2131755472;

    /**
     * Runs on the UI thread because it reads and changes views. source is the root that is
     * searched for each id. If an id is missing from source, or its view has a different class,
     * the lookup throws, so the layout and this binder must stay in step.
     */
    @UiThread
    public MainHomeDetailArtworkFragment_ViewBinding(final MainHomeDetailArtworkFragment target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error message thrown when the view is absent.
        // The found view is cast into the fragment field and also given a listener, so it is
        // looked up just once.
        view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackListener'");
        target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
        view2131755206 = view;
        // The debouncing listener suppresses rapid repeat clicks, so tapping back twice in quick
        // succession calls onBackListener only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackListener();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, for views that need a
        // field but no listener.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.portrait_image_view, "field 'mPortraitImageView' and method 'onViewClicked'");
        target.mPortraitImageView = Utils.castView(view, R.id.portrait_image_view, "field 'mPortraitImageView'", CircleImageView.class);
        view2131755452 = view;
        // Passes the clicked view through so that the single onViewClicked can tell apart the
        // portrait, comment icons, emoji button, edit text, app bar, send and more views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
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
        // The edit text also gets a click listener, so a tap on it reaches onViewClicked the same
        // way the icons do.
        view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mEmojiconEditText' and method 'onViewClicked'");
        target.mEmojiconEditText = Utils.castView(view, R.id.content_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
        view2131755350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.mainpic_image_view, "field 'mImageView'", ImageView.class);
        target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceLayout'", LinearLayout.class);
        target.mArtworkNameTextView = Utils.findRequiredViewAsType(source, R.id.artwork_name_text_view, "field 'mArtworkNameTextView'", TextView.class);
        target.mArtworkAuthorTextView = Utils.findRequiredViewAsType(source, R.id.artwork_author_text_view, "field 'mArtworkAuthorTextView'", TextView.class);
        target.mArtworkSizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'mArtworkSizeTextView'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        // From here on, views are bound for clicks only. The fragment has no field for them, so
        // these private references are the binder's only handle for clearing their listeners.
        view = Utils.findRequiredView(source, R.id.share_image_view, "method 'onShareListener'");
        view2131755233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareListener();
            }
        });
        view = Utils.findRequiredView(source, R.id.appbar, "method 'onViewClicked'");
        view2131755450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_text_view, "method 'onViewClicked'");
        view2131755472 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // view2131755465 is declared below the constructor, but field order does not matter in
        // Java. It is still assigned here and cleared in unbind like the others.
        view = Utils.findRequiredView(source, R.id.more_image_view, "method 'onViewClicked'");
        view2131755465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    private View view2131755465;

    /**
     * CallSuper requires any overriding subclass to call this method, so every binding set up here
     * still gets released.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainHomeDetailArtworkFragment target = this.target;
        // Throws on a second call, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field is touched, so any later call fails fast instead of
        // running the release steps again.
        this.target = null;

        // Nulling the fragment's fields lets the old view tree be freed while the fragment
        // instance stays alive. Code that reads these fields after unbind will see null.
        target.mBackImageView = null;
        target.mProgress = null;
        target.mPortraitImageView = null;
        target.mNicknameTextView = null;
        target.mContentTextView = null;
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
        target.mImageView = null;
        target.mPriceLayout = null;
        target.mArtworkNameTextView = null;
        target.mArtworkAuthorTextView = null;
        target.mArtworkSizeTextView = null;
        target.mViewPager = null;
        target.mTabLayout = null;

        // Each anonymous listener captured target from the constructor, so detaching it stops the
        // views from holding the fragment or calling into it. Afterwards, clicks on these views do
        // nothing.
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
        view2131755465.setOnClickListener(null);
        view2131755465 = null;
    }
}
