/*
 * Lists the comments that mention the current user, one row per AtComment, loading further pages
 * as the list scrolls. onCreateView binds the layout, and initView sets up the vertical list and
 * the pull-to-refresh frame, then loads page 1 with ListAtMeAPI. The reply becomes the backing
 * data of a new DataAdapter. When that adapter is attached, it is wrapped by LoadMoreWrapper,
 * whose listener asks for the page after the last one loaded and appends its comments to the same
 * Response object. Each row shows the mentioned topic's author, text, time, location and counts.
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
import com.dw.artree.models.AtComment;
import com.dw.artree.models.Topic;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.ListAtMeAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageAtFragment extends BaseFragment {

    @BindView(R.id.ptr_layout) PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.recycler_view) RecyclerView       recyclerView;

    public static MessageAtFragment newInstance() {
        return new MessageAtFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_at, container, false);
        view = this.bindView(view);
        bindView(view);
        initView();
        return view;
    }


    /**
     * Must run after the views are bound, since it uses recyclerView and ptrClassicFrameLayout
     * directly.
     */
    public void initView() {
        int orientation = LinearLayoutManager.VERTICAL;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), orientation, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新操作
                frame.refreshComplete();
            }
        });

        loadData(1);

    }


    /**
     * Each call builds a fresh DataAdapter from its reply, so the list is replaced rather than
     * extended; appending pages is done by loadMore instead.
     */
    public void loadData(int page) {
        new ListAtMeAPI()
                .setPage(page)
                .buildPager()
                .execute(getContext(), new Consumer<ListAtMeAPI.Response>() {
                    @Override
                    public void doPostResponse(ListAtMeAPI.Response response) {
                        // Drops the reply when the fragment is no longer attached, because the
                        // list and context may already be gone.
                        if (!isAdded()) return;
                        DataAdapter adapter = new DataAdapter(response);
                        recyclerView.setAdapter(adapter);
                    }
                });
    }

    /**
     * Reads and extends response.getComments() in place, so the row count is that list's size and
     * grows as later pages are appended.
     */
    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * Created in onAttachedToRecyclerView; loadMore uses it to switch loading off once the
         * server reports no more pages.
         */
        private LoadMoreWrapper loadMoreWrapper;
        private ListAtMeAPI.Response response;

        public DataAdapter(ListAtMeAPI.Response response) {
            this.response = response;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_at_normal, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AtComment comment = response.getComments().get(position);
            holder.bindData(comment);
        }

        @Override
        public int getItemCount() {
            return response.getComments().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The wrapper is set up when this adapter is attached to the list; into(recyclerView)
            // hands the list to the wrapper, which shows R.layout.inc_the_end once loading is
            // switched off.
            loadMoreWrapper = LoadMoreWrapper.with(this);
            loadMoreWrapper
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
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
            // isNomore reflects the most recent reply, so it is true once the last page has been
            // fetched; disabling the wrapper then stops further onLoadMore calls.
            if (response.isNomore()) {
                loadMoreWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after the last one received: after page 1 has loaded, current_page
            // is 1, so page 2 is requested.
            new ListAtMeAPI()
                    .setPage(response.getCurrent_page() + 1)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListAtMeAPI.Response>() {

                        @Override
                        public void doPostResponse(final ListAtMeAPI.Response res) {
                            // The page number and end flag are copied from the new reply so the
                            // next loadMore asks for the following page and stops at the end.
                            response.setCurrent_page(res.getCurrent_page());
                            response.setNomore(res.isNomore());
                            // The old size is the index of the first appended row: with 20 rows
                            // and 10 new comments, rows 20 to 29 are reported as inserted.
                            int position = response.getComments().size();
                            response.getComments().addAll(res.getComments());
                            notifyItemRangeInserted(position, res.getComments().size());
                        }
                    });
        }
    }

    /**
     * Row holder whose eight views are filled by ButterKnife.bind in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_image)          CircleImageView photoView;
        @BindView(R.id.name_textView)        TextView        nameView;
        @BindView(R.id.follow_btn)           TextView        followBtn;
        @BindView(R.id.time_textView)        TextView        timeView;
        @BindView(R.id.location_textView)    TextView        locationView;
        @BindView(R.id.content_textView)     TextView        contentView;
        @BindView(R.id.comment_count_textView)TextView        commentCountView;
        @BindView(R.id.like_count_textView)    TextView        likeCountView;

        private AtComment comment;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rows show the topic's author and counts, not the commenter. Comments without a topic
         * clear the row's views.
         */
        public void bindData(AtComment comment) {
            this.comment = comment;

            Topic topic = comment.getTopic();
            // A recycled row still shows the previous item, so the else branch blanks every view
            // rather than leave stale content behind.
            if (topic != null) {
                User author = topic.getAuthor();
                // author is read without a null check, so any topic shown here must carry an
                // author.
                Glide.with(itemView.getContext()).load(author.getPic()).into(photoView);
                nameView.setText(author.getName());
                contentView.setText(topic.getContent());
                timeView.setText(topic.getPost_time_friendly());
                locationView.setText(topic.getLocation());
                // Concatenating with "" turns the numeric counts into strings for setText.
                likeCountView.setText(topic.getCount_like() + "");
                commentCountView.setText(topic.getComment_count() + "");

            } else {
                // Passing a null URL makes Glide clear the picture from the reused image view.
                Glide.with(itemView.getContext()).load((String) null).into(photoView);
                nameView.setText("");
                contentView.setText("");
                timeView.setText("");
                locationView.setText("");
                likeCountView.setText("");
                commentCountView.setText("");
            }
        }

    }


    /**
     * Only the back image is wired to this handler; the default branch ignores any other id.
     */
    @OnClick(R.id.back_image_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        getActivity().finish();
    }
}
