/*
 * Shows a vertical list of comments addressed to the current user. onCreateView inflates and binds
 * the layout, then initView sets up the list and requests page 1; the reply becomes the data of a
 * new adapter. When the user scrolls to the end, the adapter fetches the next page and appends its
 * comments to that same list. Each row shows either a reply to a comment or a comment on a topic,
 * chosen by the wrapper's type, and the back button closes the hosting activity.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.ArtWork;
import com.dw.artree.models.Comment;
import com.dw.artree.models.CommentWrapper;
import com.dw.artree.models.Topic;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.ListCommentsToMeAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageCommentFragment extends BaseFragment {

    /**
     * Takes no arguments and sets none on the fragment; every item shown comes from the network
     * after the view exists.
     */
    public static MessageCommentFragment newInstance() {
        MessageCommentFragment fragment = new MessageCommentFragment();
        return fragment;
    }

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_comment, container, false);
        // Binding has to come before initView, which uses ptrClassicFrameLayout and recyclerView
        // at once.
        bindView(rootView);
        initView();
        return rootView;
    }

    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Pulling down closes the indicator at once without making a request, so list content
        // changes only through loadData and load-more.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });

        loadData(1);
    }

    /**
     * Each call builds a new request for the given page and, on reply, installs a fresh
     * DataAdapter, replacing any earlier adapter and its data rather than merging them. The
     * isAdded check drops replies that arrive after the fragment is no longer attached.
     */
    public void loadData(int page) {
        ListCommentsToMeAPI commentsToMeAPI = new ListCommentsToMeAPI();
        commentsToMeAPI.setPage(page).buildPager().execute(getContext(), new Consumer<ListCommentsToMeAPI.Response>() {
            @Override
            public void doPostResponse(ListCommentsToMeAPI.Response response) {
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
        getActivity().finish();
    }

    /**
     * Holds the first reply's Response and grows its comments list in place as later pages arrive;
     * adapter positions map one to one onto that list.
     */
    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private LoadMoreWrapper loadMoreWrapper;
        private ListCommentsToMeAPI.Response response;

        public DataAdapter(ListCommentsToMeAPI.Response response) {
            this.response = response;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_comment, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            CommentWrapper commentWrapper = response.getComments().get(position);
            holder.bindData(commentWrapper);
        }

        @Override
        public int getItemCount() {
            return response.getComments().size();
        }

        /**
         * Wraps this adapter in a LoadMoreWrapper that is installed into the RecyclerView, so the
         * list shows the wrapper with a footer row; reaching the footer calls loadMore, and once
         * load-more is turned off the inc_the_end layout is shown instead.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            loadMoreWrapper = LoadMoreWrapper.with(this);
            loadMoreWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(true).setNoMoreView(R.layout.inc_the_end).into(recyclerView);
        }

        /**
         * Pages forward from the held response's current page. For example, after page 1 the
         * request asks for page 2; the reply's current_page and nomore are then copied into the
         * held response, so the next call asks for page 3 or stops.
         */
        private void loadMore() {
            if (response.isNomore()) {
                // 已经加载到底，没有更多内容
                loadMoreWrapper.setLoadMoreEnabled(false);
                return;
            }
            ListCommentsToMeAPI commentsToMeAPI = new ListCommentsToMeAPI();
            commentsToMeAPI.setPage(response.getCurrent_page() + 1).buildPager().execute(getContext(), new Consumer<ListCommentsToMeAPI.Response>() {
                @Override
                public void doPostResponse(ListCommentsToMeAPI.Response response) {
                    DataAdapter.this.response.setCurrent_page(response.getCurrent_page());
                    DataAdapter.this.response.setNomore(response.isNomore());

                    // The start position is read before addAll so it points at the first new row:
                    // with 20 comments held and 10 arriving, rows 20 to 29 are reported as
                    // inserted.
                    int positionStart = DataAdapter.this.response.getComments().size();
                    DataAdapter.this.response.getComments().addAll(response.getComments());
                    notifyItemRangeInserted(positionStart, response.getComments().size());
                }
            });
        }
    }

    /**
     * Row for one CommentWrapper; the constructor fills its view fields through ButterKnife, using
     * the binding class above.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_image)
        CircleImageView photoView;
        @BindView(R.id.name_textView)
        TextView nameView;
        @BindView(R.id.reply_btn)
        TextView replyBtn;
        @BindView(R.id.time_textView)
        TextView timeView;
        @BindView(R.id.desc_textView)
        TextView descView;
        @BindView(R.id.content_textView)
        TextView contentView;
        @BindView(R.id.content_cardView)
        CardView cardView;
        @BindView(R.id.content_photo_view)
        ImageView cardPhotoView;
        @BindView(R.id.card_textView)
        TextView cardTextView;
        @BindView(R.id.work_photo_view)
        ImageView workPhotoView;
        @BindView(R.id.work_layout)
        RelativeLayout workLayout;

        private CommentWrapper commentWrapper;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row by wrapper type. Type 1 shows a comment with the text of the comment it
         * answers and hides the card; type 2 shows a topic, with its artwork image and the
         * original topic's text in the card, and hides contentView. Any other type leaves the row
         * as it was last bound.
         */
        public void bindData(CommentWrapper commentWrapper) {
            this.commentWrapper = commentWrapper;

            int type = commentWrapper.getComm_type();
            if (type == 1) {
                final Comment comment = commentWrapper.getComment();
                User user = comment.getAuthor();
                // The author may be null. The avatar and name are set when an author is present
                // and cleared otherwise.
                if(user != null){
                    Glide.with(itemView.getContext()).load(user.getPic()).into(photoView);
                    nameView.setText(comment.getAuthor().getName());
                } else {
                    // Loading null makes Glide drop any request still pending on this view, so a
                    // recycled row does not keep showing the previous author's image.
                    Glide.with(itemView.getContext()).load((String) null).into(photoView);
                    nameView.setText(null);
                }
                timeView.setText(comment.getPost_time_friendly());
                descView.setText(comment.getContent());
                // With no parent comment the quoted text is cleared, so text from a recycled row
                // is not left behind.
                if(comment.getFather() != null){
                    contentView.setText(comment.getFather().getContent());
                } else {
                    contentView.setText(null);
                }
                contentView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
            } else if (type == 2) {
                //话题评论
                Topic topic = commentWrapper.getTopic();
                User user = topic.getAuthor();
                if(user != null){
                    Glide.with(itemView.getContext()).load(user.getPic()).into(photoView);
                    nameView.setText(user.getName());
                } else {
                    Glide.with(itemView.getContext()).load((String) null).into(photoView);
                    nameView.setText(null);
                }
                timeView.setText(topic.getPost_time_friendly());
                descView.setText(topic.getContent());
                ArtWork artWork = topic.getArtwork();
                Glide.with(itemView.getContext()).load(artWork.getMain_pic()).into(cardPhotoView);
                Topic orgin = topic.getOrig();
                orgin.getContent();
                cardTextView.setText(orgin.getContent());
                contentView.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            }
        }
    }
}
