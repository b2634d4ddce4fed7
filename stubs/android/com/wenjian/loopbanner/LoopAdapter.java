// Stand-in for LoopBanner (com.wenjian.loopbanner.LoopAdapter).
package com.wenjian.loopbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Inflates the item layout for each page and binds it through onBindView. */
public abstract class LoopAdapter<T> extends PagerAdapter {
    private final int layoutRes;
    private final List<T> data = new ArrayList<>();

    public LoopAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract void onBindView(ViewHolder holder, T data, int position);

    public void setNewData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(page);
        onBindView(new ViewHolder(page), data.get(position), position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }
}
