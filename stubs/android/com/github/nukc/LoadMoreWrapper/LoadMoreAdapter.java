// Stand-in for nukc LoadMoreWrapper (com.github.nukc.LoadMoreWrapper.LoadMoreAdapter).
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows the wrapped adapter's rows and one row after them: a loading footer while load-more is on
 * (showing it asks the listener for more), else the no-more view when that is enabled.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = -404;
    private static final int TYPE_NO_MORE = -405;

    private final RecyclerView.Adapter mAdapter;
    private final Enabled mEnabled = new Enabled();
    private OnLoadMoreListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNoMoreEnabled = false;
    private boolean mLoading = false;
    private int mNoMoreResId = 0;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener, to turn load-more off when there is nothing more. */
    public class Enabled {
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
                loaded();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** New rows came: the footer is bound again, so a footer still in view asks for more. */
    private void loaded() {
        if (mLoading) {
            mLoading = false;
            if (footerCount() == 1) {
                notifyItemChanged(mAdapter.getItemCount());
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (mLoadMoreEnabled == enabled) {
            return;
        }
        int before = footerCount();
        mLoadMoreEnabled = enabled;
        mLoading = false;
        footerChanged(before);
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        int before = footerCount();
        mShowNoMoreEnabled = enabled;
        footerChanged(before);
    }

    public void setNoMoreView(int resId) {
        mNoMoreResId = resId;
    }

    private void footerChanged(int before) {
        int position = mAdapter.getItemCount();
        int after = footerCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(position);
        } else if (before == 0 && after == 1) {
            notifyItemInserted(position);
        } else if (after == 1) {
            notifyItemChanged(position);
        }
    }

    private int footerCount() {
        if (mAdapter.getItemCount() == 0) {
            return 0;
        }
        return mLoadMoreEnabled || mShowNoMoreEnabled ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mAdapter.getItemCount()) {
            return mLoadMoreEnabled ? TYPE_FOOTER : TYPE_NO_MORE;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new FooterHolder(footer);
        }
        if (viewType == TYPE_NO_MORE) {
            View view = mNoMoreResId != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(mNoMoreResId, parent, false)
                    : new View(parent.getContext());
            return new FooterHolder(view);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            if (holder.getItemViewType() == TYPE_FOOTER && mListener != null && !mLoading) {
                mLoading = true;
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadMoreEnabled && mListener != null) {
                            mListener.onLoadMore(mEnabled);
                        }
                    }
                };
                if (mRecyclerView != null) {
                    mRecyclerView.post(ask);
                } else {
                    ask.run();
                }
            }
            return;
        }
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
