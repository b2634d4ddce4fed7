/*
 * Binds the views of a PostLocationSearchFragment layout to its fields and wires its text and
 * click callbacks, then undoes all of it in unbind. The constructor looks up each required view in
 * the given source view and assigns it to the target. It keeps the views that received listeners
 * so that unbind can detach exactly those listeners later. unbind may run only once per binding.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class PostLocationSearchFragment_ViewBinding implements Unbinder {
  private PostLocationSearchFragment target;

  private View view2131755412;

  private TextWatcher view2131755412TextWatcher;

  private View view2131755601;

  @UiThread
  public PostLocationSearchFragment_ViewBinding(final PostLocationSearchFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws an exception naming this description if the layout lacks the view, so a
    // renamed id shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText' and method 'onTextChanged'");
    target.mSearchEditText = Utils.castView(view, R.id.search_edit_text, "field 'mSearchEditText'", EditText.class);
    view2131755412 = view;
    view2131755412TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the target; the text is cast to whatever type the
        // target's onTextChanged parameter expects.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131755412TextWatcher);
    view = Utils.findRequiredView(source, R.id.op_text_view, "field 'mOpTextView' and method 'onOpClicked'");
    target.mOpTextView = Utils.castView(view, R.id.op_text_view, "field 'mOpTextView'", TextView.class);
    view2131755601 = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onOpClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostLocationSearchFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mOpTextView = null;
    target.mRecyclerView = null;

    ((TextView) view2131755412).removeTextChangedListener(view2131755412TextWatcher);
    view2131755412TextWatcher = null;
    view2131755412 = null;
    view2131755601.setOnClickListener(null);
    view2131755601 = null;
  }
}
