// Stand-in for nukc LoadMoreWrapper (com.github.nukc.LoadMoreWrapper.LoadMoreWrapper).
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

/** Builder: wraps an adapter in a LoadMoreAdapter and sets it on a RecyclerView. */
public class LoadMoreWrapper {
    private final LoadMoreAdapter mLoadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mLoadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        mLoadMoreAdapter.setLoadMoreListener(listener);
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        mLoadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    /** Whether the no-more view shows at the end once load-more is off. */
    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        mLoadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setNoMoreView(int resId) {
        mLoadMoreAdapter.setNoMoreView(resId);
        return this;
    }

    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(mLoadMoreAdapter);
        return mLoadMoreAdapter;
    }
}
