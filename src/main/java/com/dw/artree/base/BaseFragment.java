package com.dw.artree.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dw.artree.R;

/**
 * Base of the screens' fragments, shown by a {@link BaseFragmentActivity}. Subclasses build their
 * view once in {@link #onCreateView()}; the view is kept and shown again when the fragment comes
 * back from the back stack, so views the subclass looked up stay valid.
 */
public abstract class BaseFragment extends Fragment {

    private View baseView;

    /** Builds the fragment's view; called once per fragment. */
    protected abstract View onCreateView();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = onCreateView();
        } else if (baseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) baseView.getParent()).removeView(baseView);
        }
        return baseView;
    }

    /** Whether the fragment draws under the status bar. */
    protected boolean translucentFull() {
        return false;
    }

    public void startFragment(BaseFragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).startFragment(fragment);
        }
    }

    /** Leaves this fragment: back to the previous one, or the activity finishes. */
    public void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).popBackStack();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    public boolean isAttachedToActivity() {
        return isAdded() && !isRemoving();
    }

    public void hideKeyBoard() {
        View view = focusedView();
        if (view != null) inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Opens the soft keyboard on the focused view. */
    public void showKeyBoard() {
        View view = focusedView();
        if (view != null) inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private View focusedView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        View focused = activity.getCurrentFocus();
        return focused != null ? focused : getView();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The fragment became visible: its page was selected, or it was shown again. */
    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) onVisible();
    }

    /** The animations this fragment comes in and leaves with when a parent shows it. */
    public TransitionConfig onFetchTransitionConfig() {
        return new TransitionConfig(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    public static final class TransitionConfig {
        public final int enter, exit, popenter, popout;

        public TransitionConfig(int enter, int exit, int popenter, int popout) {
            this.enter = enter;
            this.exit = exit;
            this.popenter = popenter;
            this.popout = popout;
        }
    }
}
