/*
 * Shows the user's notices in a vertical list that can grow at both ends. The first request, made
 * in initView, creates the adapter. Pulling down asks for notices newer than the top item and
 * inserts them at the front, and scrolling to the end asks for notices older than the bottom item
 * and appends them. Both paths edit the list held by the adapter's Response in place and report
 * only the rows they insert. Each row colours the bracketed part of the notice text.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.dw.artree.models.Notice;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.ListNoticeAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageNoticeFragment extends BaseFragment {

    public static MessageNoticeFragment newInstance() {
        MessageNoticeFragment fragment = new MessageNoticeFragment();
        return fragment;
    }

    /**
     * Null until the first reply arrives; the refresh check and onRefreshBegin both depend on it
     * having been set.
     */
    private DataAdapter dataAdapter;
    private Handler handler = new Handler();

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_notice, container, false);
        bindView(rootView);
        initView();
        return rootView;
    }

    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            // Refresh is allowed only when the content is scrolled to its top and the first load
            // has produced an adapter, so onRefreshBegin can safely dereference dataAdapter and
            // the RecyclerView's adapter.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return canRefresh && dataAdapter != null;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                ListNoticeAPI noticeAPI = new ListNoticeAPI();
                Log.d(getClass().getName(), recyclerView.getAdapter().getClass().getName());
                // afterId is the id at index 0, the newest notice held; when the list is empty it
                // stays null and is passed to the request as null.
                Long afterId = null;
                if (dataAdapter.getItemCount() > 0) {
                    afterId = dataAdapter.getResponse().getNotice().get(0).getId();
                }

                noticeAPI.setAfter(afterId);
                // The pull-to-refresh indicator closes on any reply or error, not only on success.
                noticeAPI.always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        frame.refreshComplete();
                    }
                });
                noticeAPI.execute(getContext(), new Consumer<ListNoticeAPI.Response>() {
                    @Override
                    public void doPostResponse(ListNoticeAPI.Response response) {
                        if (isAdded()) {
                            // New notices go to the front: with 15 held and 3 arriving, the new
                            // ones take positions 0 to 2 and the old rows move to 3 to 17.
                            dataAdapter.getResponse().getNotice().addAll(0, response.getNotice());
                            dataAdapter.notifyItemRangeInserted(0, response.getNotice().size());
                        }
                    }
                });
            }
        });

        // First load; its reply creates the adapter that the refresh handler and load-more rely
        // on, and until it arrives checkCanDoRefresh refuses to pull.
        ListNoticeAPI noticeAPI = new ListNoticeAPI();
        noticeAPI.execute(getContext(), new Consumer<ListNoticeAPI.Response>() {
            @Override
            public void doPostResponse(ListNoticeAPI.Response response) {
                if (isAdded()) {
                    dataAdapter = new DataAdapter(response);
                    recyclerView.setAdapter(dataAdapter);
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
     * Adapter over the notice list of the first Response; getResponse exposes that Response so the
     * refresh handler can prepend to the same list the adapter reads.
     */
    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private LoadMoreWrapper loadMoreWrapper;
        private ListNoticeAPI.Response response;

        public DataAdapter(ListNoticeAPI.Response response) {
            this.response = response;
        }

        public ListNoticeAPI.Response getResponse() {
            return response;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_message_notice_text, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Notice notice = response.getNotice().get(position);
            holder.bindData(notice);
        }

        @Override
        public int getItemCount() {
            return response.getNotice().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter in a LoadMoreWrapper installed into the RecyclerView; reaching
            // its footer calls loadMore, and once load-more is turned off the inc_the_end layout
            // is shown.
            loadMoreWrapper = LoadMoreWrapper.with(this);
            loadMoreWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(true).setNoMoreView(R.layout.inc_the_end).into(recyclerView);
        }

        /**
         * Pages backwards by id rather than by page number. For example, if the bottom notice has
         * id 120, the request asks for notices before 120 and the reply is appended after it; with
         * an empty list, before is sent as null.
         */
        private void loadMore() {
            if (response.isNomore()) {
                // 已经加载到底，没有更多内容
                loadMoreWrapper.setLoadMoreEnabled(false);
                return;
            }

            //加载更多消息
            Long before = null;
            if (getItemCount() > 0) {
                before = response.getNotice().get(getItemCount() - 1).getId();
            }
            ListNoticeAPI listNoticeAPI = new ListNoticeAPI();
            listNoticeAPI.setBefore(before);
            listNoticeAPI.execute(getContext(), new Consumer<ListNoticeAPI.Response>() {
                @Override
                public void doPostResponse(ListNoticeAPI.Response response) {
                    if (isAdded()) {
                        // The position is read before addAll, so the notification covers only the
                        // appended rows. Load-more is switched off here from the reply's nomore
                        // flag, because this path never updates the held response's own flag.
                        final int positionStart = getItemCount();
                        getResponse().getNotice().addAll(response.getNotice());
                        notifyItemRangeInserted(positionStart, response.getNotice().size());
                        if (response.isNomore()) {
                            loadMoreWrapper.setLoadMoreEnabled(false);
                        }
                    }
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private Notice notice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Looks up each child view by id on every bind instead of keeping it in fields; the
         * sender's avatar shows the launcher icon as a placeholder while it loads.
         */
        public void bindData(Notice notice) {
            //头像
            this.notice = notice;
            View findView = itemView.findViewById(R.id.photo_image);
            CircleImageView photo_image = (CircleImageView) findView;
            Glide.with(itemView.getContext()).load(notice.getSender().getPic()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(photo_image);
            //内容
            TextView textView = (TextView) itemView.findViewById(R.id.content_textView);

            SpannableString spannableString = new SpannableString(notice.getContent());
            int start = spannableString.toString().indexOf("[");
            // Content that begins with "[" (index 0), has no "[" (-1) or has no "]" after its "["
            // is shown without colour.
            int end = spannableString.toString().indexOf("]", start);
            if (start > 0 && end > start) {
                // The span covers the brackets as well, since end + 1 is exclusive: for "a [b] c"
                // start is 2 and end is 4, so characters 2 to 4, "[b]", take the primary colour.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(notice.getContent());
            }
            //时间
            TextView timeView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            // The time is shown exactly as the model formats it; it is not parsed or converted
            // here.
            timeView.setText(notice.getSend_time_friendly());

            int targetType = notice.getTarget_type().intValue();
            switch (targetType) {
                default:
                    break;
            }
        }
    }
}
