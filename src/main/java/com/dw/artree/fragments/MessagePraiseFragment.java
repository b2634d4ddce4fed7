/*
 * Shows a vertical list of praise records fetched page by page from ListLikeMeAPI. Each row gives
 * a user's picture and name, a time, a fixed description and the content of the praised topic.
 * onCreateView binds the views, and initView sets the layout and requests page 1. When that
 * response arrives while the fragment is still added, a new DataAdapter wrapping it replaces the
 * list's adapter. Once attached, the adapter adds a load-more footer that fetches each following
 * page and appends its praises to the first response's list, which stays the only source of rows.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Praise;
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.ListLikeMeAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessagePraiseFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    public MessagePraiseFragment() {
        // Required empty public constructor
    }

    public static MessagePraiseFragment newInstance() {
        MessagePraiseFragment fragment = new MessagePraiseFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_praise, container, false);
        bindView(view);
        initView();
        return view;
    }

    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Pull to refresh only ends the gesture at once and reloads nothing.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });

        // Called from onCreateView after bindView, so recyclerView already exists when the
        // response callback uses it.
        loadData(1);
    }

    /**
     * Each call builds a fresh adapter from its response rather than appending to the current one,
     * so the list then shows only the rows of that response.
     */
    public void loadData(int page) {
        new ListLikeMeAPI().setPage(page).buildPager().execute(getContext(), new Consumer<ListLikeMeAPI.Response>() {
            @Override
            public void doPostResponse(ListLikeMeAPI.Response response) {
                // Skips the update when the fragment was detached before the response came back.
                if (isAdded()) {
                    recyclerView.setAdapter(new DataAdapter(response));
                }
            }
        });
    }


    @OnClick(R.id.back_image_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
        }
    }

    private void goBack() {
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    /**
     * Rows come from response.getWants(). loadMore appends every later page to that same list, so
     * getItemCount grows as pages arrive.
     */
    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private ListLikeMeAPI.Response response;
        /**
         * Assigned in onAttachedToRecyclerView. loadMore uses it to switch the footer off, so
         * loadMore relies on the adapter having been attached first.
         */
        private LoadMoreWrapper loadMoreWrapper;

        public DataAdapter(ListLikeMeAPI.Response response) {
            this.response = response;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_praise, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Praise praise = response.getWants().get(position);
            holder.bindData(praise);
        }

        @Override
        public int getItemCount() {
            return response.getWants().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter and installs the wrapper into recyclerView. The listener calls
            // loadMore when the end of the list is reached, and the inc_the_end view is shown once
            // loading has been disabled.
            loadMoreWrapper = LoadMoreWrapper.with(this);
            loadMoreWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            loadMore();
                        }
                    })
                    .setShowNoMoreEnabled(true)
                    .setNoMoreView(R.layout.inc_the_end)
                    .into(recyclerView);
        }

        private void loadMore() {

            // Load-more is turned off once the server reports no more pages, and no request is
            // sent on this call.
            if (response.isNomore()) {
                loadMoreWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Requests the page after the last one stored; for example, current_page 1 asks for
            // page 2.
            new ListLikeMeAPI().setPage(response.getCurrent_page() + 1).buildPager()
                    .execute(getContext(), new Consumer<ListLikeMeAPI.Response>() {
                        @Override
                        public void doPostResponse(ListLikeMeAPI.Response response) {
                            // The page number and end flag are copied into the first response, so
                            // the next loadMore continues from here and stops once nomore is set.
                            DataAdapter.this.response.setCurrent_page(response.getCurrent_page());
                            DataAdapter.this.response.setNomore(response.isNomore());

                            // notify scope
                            int position = DataAdapter.this.response.getWants().size();
                            DataAdapter.this.response.getWants().addAll(response.getWants());
                            // position was read before addAll. With 10 rows and 8 new praises,
                            // this reports 8 rows inserted starting at index 10, and the existing
                            // rows are left alone.
                            DataAdapter.this.notifyItemRangeInserted(position, response.getWants().size());
                        }
                    });
        }

    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_image)
        CircleImageView photoView;
        @BindView(R.id.name_textView)
        TextView nameView;
        @BindView(R.id.time_textView)
        TextView timeView;
        @BindView(R.id.desc_textView)
        TextView descView;
        @BindView(R.id.content_textView)
        TextView contentView;

        private Praise praise;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills every view from the given praise. getBzuser() is dereferenced for both picture and
         * name, so each praise must carry a user.
         */
        public void bindData(Praise praise) {
            this.praise = praise;

            // image
            Glide.with(itemView.getContext()).load(praise.getBzuser().getPic()).into(photoView);
            // name
            nameView.setText(praise.getBzuser().getName());
            // time
            timeView.setText(praise.getAct_time_friendly());
            // desc
            descView.setText("赞了这条动态");
            // content
            Topic topic = praise.getTopic();
            // A praise without a topic shows a fixed placeholder text in place of content.
            String content = topic == null ? "这个帖子没内容..." : topic.getContent();
            contentView.setText(content);
        }
    }
}
