/*
 * Shows a vertical list of artworks for one state held in workState. AUTHORIZED reads from
 * ListArtworkCerted, and any other state reads from ListArtworkWaitCert. draw stores the state and
 * loads page 1 if the fragment is already added. onCreateView also loads page 1 through initView,
 * so the state set before view creation decides the first request. Each page-1 response replaces
 * the list adapter and reports its count to the host MessageWorkActivity for that state. The
 * adapter then pages onward through getAPI and appends each page to the first response's artwork
 * list.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MessageWorkActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.ArtWork;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.artwork.ListArtworkCerted;
import com.dw.artree.network.artwork.ListArtworkWaitCert;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageWorkFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Selects both the request class and which state label a row shows. A null value counts as not
     * AUTHORIZED in getAPI and bindData.
     */
    private WorkState workState;

    public MessageWorkFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_work, container, false);
        bindView(view);
        initView();
        return view;
    }

    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });

        // Loads only while attached. If the views come first, the state set earlier through draw
        // is the one used.
        if (isAdded()) {
            loadData(1);
        }
    }

    /**
     * Returns this so the call can be chained. Before the fragment is added it only records the
     * state, and the load happens later in initView.
     */
    public MessageWorkFragment draw(WorkState workState) {
        this.workState = workState;
        if (isAdded()) {
            loadData(1);
        }
        return this;
    }

    public void loadData(int page) {
        if (workState == WorkState.UNAUTHORIZED) {
            new ListArtworkWaitCert().setPage(page).buildPager()
                    .execute(getContext(), new Consumer<ListArtworkCerted.Response>() {
                        @Override
                        public void doPostResponse(ListArtworkCerted.Response response) {
                            if (isAdded()) {
                                recyclerView.setAdapter(new DataAdapter(response));
                            }
                        }
                    });
        }
        // Besides replacing the adapter, this response pushes getCount() into the host. The cast
        // means the fragment must sit inside a MessageWorkActivity.
        getAPI().setPage(page).buildPager().execute(getContext(), new Consumer<ListArtworkCerted.Response>() {
            @Override
            public void doPostResponse(ListArtworkCerted.Response response) {
                if (isAdded()) {
                    MessageWorkActivity activity = (MessageWorkActivity)getActivity();
                    activity.setStateCount(workState, response.getCount());
                    recyclerView.setAdapter(new DataAdapter(response));
                }
            }
        });
    }

    private APIBaseImpl<ListArtworkCerted.Response> getAPI() {
        // Builds a new request object on each call. Every state except AUTHORIZED, null included,
        // selects ListArtworkWaitCert. Both requests yield ListArtworkCerted.Response.
        return workState == WorkState.AUTHORIZED ? new ListArtworkCerted() : new ListArtworkWaitCert();
    }

    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * First page's response. Its artwork list, page number and nomore flag are updated in
         * place as later pages arrive.
         */
        private ListArtworkCerted.Response response;
        private LoadMoreWrapper loadMoreWrapper;

        public DataAdapter(ListArtworkCerted.Response response) {
            this.response = response;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_work, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ArtWork artWork = response.getArtworks().get(position);
            holder.bindData(artWork);
        }

        @Override
        public int getItemCount() {
            return response.getArtworks().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Installs a load-more wrapper around this adapter into the list. Reaching the end
            // calls loadMore, and inc_the_end is shown after loading stops.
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

            // Load-more is disabled once no more pages remain, and no request is sent.
            if (response.isNomore()) {
                loadMoreWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks the current state's API for the next page; for example, current_page 2 requests
            // page 3.
            getAPI().setPage(response.getCurrent_page() + 1).buildPager()
                    .execute(getContext(), new Consumer<ListArtworkCerted.Response>() {
                        @Override
                        public void doPostResponse(ListArtworkCerted.Response response) {
                            DataAdapter.this.response.setCurrent_page(response.getCurrent_page());
                            DataAdapter.this.response.setNomore(response.isNomore());

                            // notify scope
                            int position = DataAdapter.this.response.getArtworks().size();
                            DataAdapter.this.response.getArtworks().addAll(response.getArtworks());
                            // The old size is taken before appending. With 20 artworks and 5 new
                            // ones, this reports 5 rows inserted from index 20.
                            DataAdapter.this.notifyItemRangeInserted(position, response.getArtworks().size());
                        }
                    });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_image)
        ImageView mainImage;
        @BindView(R.id.state_red_textView)
        TextView stateRedView;
        @BindView(R.id.state_primary_textView)
        TextView statePrimaryView;
        @BindView(R.id.work_card)
        CardView workCard;
        @BindView(R.id.name_textView)
        TextView workNameView;
        @BindView(R.id.info_textView)
        TextView infoView;

        private ArtWork artWork;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the primary state label for AUTHORIZED and the red one otherwise, and only ever
         * makes a label visible. getCategory() is read twice for the info line, so each artwork
         * needs a category.
         */
        public void bindData(ArtWork artWork) {
            this.artWork = artWork;

            // image
            Glide.with(itemView.getContext()).load(artWork.getMain_pic()).into(mainImage);
            // status
            if (workState == WorkState.AUTHORIZED) {
                statePrimaryView.setVisibility(View.VISIBLE);
            } else {
                stateRedView.setVisibility(View.VISIBLE);
            }
            // work name
            workNameView.setText(artWork.getName());
            // info
            String info = artWork.getCategory().getName() + " / " +
                    artWork.getAuthor_name() + " / " + artWork.getCategory().getState_name();
            // The info line joins category name, author name and category state name; for example,
            // A, B and C give "A / B / C".
            infoView.setText(info);
        }
    }

    /**
     * The two list modes. They decide the API in getAPI, the label in bindData, and which count
     * the host activity receives.
     */
    public enum WorkState {
        UNAUTHORIZED, AUTHORIZED;
    }
}
