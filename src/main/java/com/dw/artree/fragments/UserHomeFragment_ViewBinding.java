/*
 * Connects a UserHomeFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up twenty-two views in the given root by resource id, casts each to the
 * expected widget type and stores it in the matching fragment field. unbind() then sets every one
 * of those fields back to null and drops its own reference to the fragment. The fragment fields
 * are assigned directly, so they must be reachable from this package. The constructor has to run
 * before the fragment reads any of them.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHomeFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind(). It is null afterwards, which is how a second
     * unbind() call is detected.
     */
    private UserHomeFragment target;

    /**
     * Must run on the UI thread, as the annotation marks. Each lookup is required: if an id is
     * absent from source or the view is not of the stated class, the ButterKnife helper throws an
     * IllegalStateException whose message names the field from the description string. Lookups run
     * in order, so a failure part-way leaves earlier fields set and later ones untouched.
     */
    @UiThread
    public UserHomeFragment_ViewBinding(UserHomeFragment target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBar'", AppBarLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", ImageView.class);
        target.settingsImageView = Utils.findRequiredViewAsType(source, R.id.setting_image_view, "field 'settingsImageView'", ImageView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_image_view, "field 'backImageView'", ImageView.class);
        target.realnameTextView = Utils.findRequiredViewAsType(source, R.id.real_name_text_view, "field 'realnameTextView'", TextView.class);
        target.messageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'messageImageView'", ImageView.class);
        target.shareImageView = Utils.findRequiredViewAsType(source, R.id.share_image_view, "field 'shareImageView'", ImageView.class);
        target.focusTextView = Utils.findRequiredViewAsType(source, R.id.focus_text_view, "field 'focusTextView'", TextView.class);
        target.infoEditTextView = Utils.findRequiredViewAsType(source, R.id.info_edit_text_view, "field 'infoEditTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", LinearLayout.class);
        target.fanLayout = Utils.findRequiredViewAsType(source, R.id.fan_layout, "field 'fanLayout'", LinearLayout.class);
        target.longCommentLayout = Utils.findRequiredViewAsType(source, R.id.long_comment_layout, "field 'longCommentLayout'", LinearLayout.class);
        target.flowCountTextView = Utils.findRequiredViewAsType(source, R.id.flow_count_text_view, "field 'flowCountTextView'", TextView.class);
        target.fanCountTextView = Utils.findRequiredViewAsType(source, R.id.fan_count_text_view, "field 'fanCountTextView'", TextView.class);
        target.longCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.long_comment_count_text_view, "field 'longCommentCountTextView'", TextView.class);
        // The avatar is cast to CircleImageView from the hdodenhof library, so the layout must use
        // that widget at this id, not a plain ImageView.
        target.headpicCircleView = Utils.findRequiredViewAsType(source, R.id.headpic_circle_view, "field 'headpicCircleView'", CircleImageView.class);
        target.vImageView = Utils.findRequiredViewAsType(source, R.id.v_image_view, "field 'vImageView'", ImageView.class);
        // The pager and tab layout are only stored here; this class does not connect them to each
        // other.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    /**
     * Marked CallSuper, so a subclass overriding unbind() must call this version. It works once
     * per binding: a second call finds target already null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this instance stops holding the fragment
        // and any later call fails at the check above.
        this.target = null;

        // Nulling each field stops the fragment from keeping these views reachable. After this,
        // any fragment code that reads these fields gets null.
        target.appBar = null;
        target.collapsingToolbar = null;
        target.toolbar = null;
        target.backgroundImageView = null;
        target.settingsImageView = null;
        target.backImageView = null;
        target.realnameTextView = null;
        target.messageImageView = null;
        target.shareImageView = null;
        target.focusTextView = null;
        target.infoEditTextView = null;
        target.nameTextView = null;
        target.flowLayout = null;
        target.fanLayout = null;
        target.longCommentLayout = null;
        target.flowCountTextView = null;
        target.fanCountTextView = null;
        target.longCommentCountTextView = null;
        target.headpicCircleView = null;
        target.vImageView = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
