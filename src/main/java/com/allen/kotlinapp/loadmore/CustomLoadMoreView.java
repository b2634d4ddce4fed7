package com.allen.kotlinapp.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dw.artree.R;

/**
 * The lists' load-more footer: a progress row while loading, a failure row and a
 * "no more" row at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
