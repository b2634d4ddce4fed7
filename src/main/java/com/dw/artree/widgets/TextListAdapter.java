/*
 * A RecyclerView adapter over a list the caller supplies; subclasses give each item's text and
 * decide what a tap does.
 */
package com.dw.artree.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items shown one text line each; a tapped line calls {@link #onItemClick}.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held as given, not copied, so changes to it appear after the adapter is
     * notified.
     */
    private final List<T> mItems;

    public TextListAdapter(List<T> items) {
        mItems = items;
    }

    protected abstract CharSequence getText(T item);

    protected abstract void onItemClick(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView wrapped in an anonymous ViewHolder subclass, because
        // ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T item = mItems.get(position);
        ((TextView) holder.itemView).setText(getText(item));
        // The listener is set again on every bind, so a recycled row calls onItemClick with the
        // item now bound to it, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
