/*
 * Connects MeContactFragment's three view fields and its back button to views in the given layout,
 * and undoes this on unbind. The constructor looks up each required view, failing if one is
 * missing or of another type. It then sets a debounced click listener on the back view that calls
 * onBackListener. unbind clears the fields and that listener and throws if it is called twice.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

public class MeContactFragment_ViewBinding implements Unbinder {
  private MeContactFragment target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View view2131755206;

  @UiThread
  public MeContactFragment_ViewBinding(final MeContactFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.messagesList = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'messagesList'", MessagesList.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", MessageInput.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onBackListener'");
    view2131755206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeContactFragment target = this.target;
    // target is cleared just below, so a second unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.messagesList = null;
    target.input = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
