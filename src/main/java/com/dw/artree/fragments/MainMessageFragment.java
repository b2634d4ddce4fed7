/*
 * Builds the message tab: a vertical list that starts with fixed menu rows held as maps (comments,
 * mentions, likes, system notices), followed by chat-friend rows fetched from the message-center
 * API. Each onStart rebuilds the menu rows, shows the loading state and starts a fetch. The
 * callback appends the friends, stores the notices and installs a new DataAdapter carrying the
 * response, which the view holders read for badge counts and the latest notice. The data list and
 * notices field are shared with the adapter and holders, and a load counter makes only the newest
 * fetch apply.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MeContactActivity;
import com.dw.artree.activities.MessageAtActivity;
import com.dw.artree.activities.MessageCommentActivity;
import com.dw.artree.activities.MessageNoticeActivity;
import com.dw.artree.activities.MessagePraiseActivity;
import com.dw.artree.activities.MessageWorkActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.ChatFriend;
import com.dw.artree.models.Notice;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.message.MessageCenterAPI;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMessageFragment extends BaseFragment {


    public static MainMessageFragment newInstance() {
        return new MainMessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        bindView(view);
        return view;
    }

    /**
     * Both views are used from onStart onward, so they must already be bound when onCreateView
     * returns.
     */
    @BindView(R.id.progressBar) ProgressRelativeLayout processBar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Runs on every return to the foreground, not only the first time, so the list is rebuilt and
     * fetched again each time. The order matters: initData resets the menu rows before loadData's
     * callback appends friends, and processBar stays in the loading state until that callback
     * calls showContent.
     */
    @Override
    public void onStart() {
        super.onStart();
        processBar.showLoading();
        initData();
        initView();
        loadData();
    }

    /**
     * Holds mixed rows: Map entries for menu rows and ChatFriend objects from the server.
     * DataAdapter receives this same list instance, so clearing it here also changes what an
     * installed adapter sees.
     */
    List<Object> data = new ArrayList<>();
    /**
     * Each map row carries its layout id (reused as the view type), an icon resource, a label, an
     * optional target activity and a type key that bindData uses to pick badges or notice text.
     * Clearing first keeps repeated onStart calls from stacking menu rows. The system row has no
     * activity, so its click handling comes from bindData instead.
     */
    private void initData() {
        data.clear();
        Log.d(getClass().getName(), "initData");
        Map<String, Object> item;
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_menu);
        item.put("icon", R.drawable.ic_comment);
        item.put("name", "评论我的");
        item.put("activity", MessageCommentActivity.class);
        item.put("type", "comment");
        data.add(item);
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_menu);
        item.put("icon", R.drawable.ic_at);
        item.put("name", "@我的");
        item.put("activity", MessageAtActivity.class);
        item.put("type", "at");
        data.add(item);
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_menu);
        item.put("icon", R.drawable.ic_like);
        item.put("name", "赞");
        item.put("activity", MessagePraiseActivity.class);
        item.put("type", "like");
        data.add(item);
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_chat);
        item.put("icon", R.mipmap.ic_launcher);
        item.put("name", "系统通知");
        item.put("type", "system");
        data.add(item);
        // the following two entries are prepared but not added to the list
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_switch);
        item.put("icon", R.drawable.ic_link);
        item.put("name", "其他用户上传我的作品可以关联认证");
        item.put("type", "link");
        item = new HashMap<>();
        item.put("layout", R.layout.item_main_message_menu);
        item.put("icon", R.drawable.ic_group);
        item.put("name", "认证我的作品");
        item.put("activity", MessageWorkActivity.class);
        item.put("type", "work");
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Replaced on each applied response and read by ItemViewHolder when binding the system row,
     * which shows only the first notice.
     */
    List<Notice> notices = new ArrayList<>();
    /**
     * Incremented once per fetch, and a reply applies only if its captured number still equals
     * this. For example, two quick onStart calls give 1 and then 2, and the reply carrying 1 is
     * ignored.
     */
    private int loadSeq = 0;
    private void loadData() {
        final int seq = ++loadSeq;
        MessageCenterAPI mMessageCenterAPI = new MessageCenterAPI();
        mMessageCenterAPI.execute(getContext(), new Consumer<MessageCenterAPI.Response>() {
            @Override
            public void doPostResponse(final MessageCenterAPI.Response response) {

                // A late reply for a detached fragment returns here, so it never touches that
                // fragment's views or context.
                if (!MainMessageFragment.this.isAdded()) {
                    return;
                }

                // Only the latest load fills the list; older responses are dropped.
                if (seq != loadSeq) {
                    return;
                }

                // Friends go after the menu rows already in data. A fresh adapter is built each
                // time so its holders get this response for badges.
                data.addAll(response.getChat_friends());
                notices = response.getNotices();
                DataAdapter adapter = new DataAdapter(data);
                adapter.setResponse(response);
                recyclerView.setAdapter(adapter);
                processBar.showContent();
            }
        });
    }

    /**
     * Bound to the notice image; it opens the same screen as tapping the system row when notices
     * exist.
     */
    @OnClick(R.id.notice_image)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notice_image:
                goNotice();
                break;
        }
    }

    // 通知跳转对应系统消息界面
    private void goNotice() {
        Intent intent = new Intent(getActivity(), MessageNoticeActivity.class);
        startActivity(intent);
    }

    /**
     * Adapter over the shared row list; it keeps the list reference it is given and hands the
     * response to every holder it creates.
     */
    class DataAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        List<Object> data;
        MessageCenterAPI.Response response;

        public DataAdapter(List<Object> data){
            this.data = data;
        }

        public void setResponse(MessageCenterAPI.Response response) {
            this.response = response;
        }

        /**
         * Uses the layout resource id itself as the view type, so onCreateViewHolder can inflate
         * it directly. Map rows supply theirs under "layout", chat friends always use the chat
         * layout, and any other object type throws.
         */
        @Override
        public int getItemViewType(int position) {
            Object obj = data.get(position);
            if(obj instanceof Map) {
                return (int) (((Map) obj).get("layout"));
            }else if(obj instanceof ChatFriend){
                return R.layout.item_main_message_chat;
            }
            else {
                throw new RuntimeException("unsupport type!");
            }

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(getContext())
                    .inflate(viewType, parent, false);
            // setResponse must run before the adapter is attached, because each holder captures
            // the response only here, at creation.
            return new ItemViewHolder(view, response);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Object obj = data.get(position);
            holder.bindData(obj);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * One holder class serves every row kind; bindData branches on the bound object's class and
     * looks views up by id each time, since the layouts differ.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        private Object data;
        private MessageCenterAPI.Response response;

        public ItemViewHolder(View itemView, MessageCenterAPI.Response response) {
            super(itemView);
            this.mView = itemView;
            this.response = response;
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Object data) {
            this.data = data;
            if(data instanceof Map) {
                final Map<String, Object> dataMap = (Map<String, Object>) data;
                ImageView imageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
                imageView.setImageResource((int) dataMap.get("icon"));
                TextView textView = (TextView) itemView.findViewById(R.id.name_textView);
                textView.setText(dataMap.get("name").toString());
                // Only rows with an "activity" entry get a click listener here; the system row
                // gets its listener later, from the notice branch.
                final Class clazz = (Class) dataMap.get("activity");
                if (clazz != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), clazz);
                            startActivity(intent);
                        }
                    });
                }

                final String type = dataMap.get("type").toString();
                // Holders are recycled, so a badge left visible by a previous row is hidden before
                // the type checks decide whether to show one. Layouts without a badge view return
                // null here.
                View oldBadge = itemView.findViewById(R.id.badge_textView);
                if (oldBadge != null) {
                    oldBadge.setVisibility(View.GONE);
                }
                // Badges show only positive counts: an at count of 3 makes the mention row show
                // "3", while 0 leaves it hidden.
                if (response != null) {
                    if (type.equals("link")) {
                        SwitchCompat switchCompat = (SwitchCompat) itemView.findViewById(R.id.switch_compat);
                        switchCompat.setChecked(response.getCertify_my_artworks());
                    } else if (type.equals("at") && response.getAt_count() > 0) {
                        TextView badge_textView = (TextView) itemView.findViewById(R.id.badge_textView);
                        badge_textView.setVisibility(View.VISIBLE);
                        badge_textView.setText(response.getAt_count().toString());
                    } else if (type.equals("comment") && response.getComment_count() > 0) {
                        TextView badge_textView = (TextView) itemView.findViewById(R.id.badge_textView);
                        badge_textView.setVisibility(View.VISIBLE);
                        badge_textView.setText(response.getComment_count().toString());
                    } else if (type.equals("like") && response.getLike_count() > 0) {
                        TextView badge_textView = (TextView) itemView.findViewById(R.id.badge_textView);
                        badge_textView.setVisibility(View.VISIBLE);
                        badge_textView.setText(response.getLike_count().toString());
                    } else if (type.equals("system")) {
                        // With no notices the row shows the empty text, clears the time and the
                        // new marker, and removes any click listener a recycled holder had.
                        // Otherwise it shows the first notice's content and friendly time and
                        // opens the notice screen on tap.
                        if (notices.size() == 0) {
                            TextView desc_textView = (TextView) itemView.findViewById(R.id.desc_textView);
                            desc_textView.setText("暂无系统通知");
                            TextView time_textView = (TextView) itemView.findViewById(R.id.time_textView);
                            time_textView.setText("");
                            itemView.findViewById(R.id.new_imageView).setVisibility(View.GONE);
                            mView.setOnClickListener(null);
                        } else {
                            TextView desc_textView = (TextView) itemView.findViewById(R.id.desc_textView);
                            desc_textView.setText(notices.get(0).getContent());
                            TextView time_textView = (TextView) itemView.findViewById(R.id.time_textView);
                            time_textView.setText(notices.get(0).getSend_time_friendly());
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), MessageNoticeActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }

                    } else if (type.equals("work") && response.getWaiting_cert_count() > 0) {
                        TextView badge_textView = (TextView) itemView.findViewById(R.id.badge_textView);
                        badge_textView.setVisibility(View.VISIBLE);
                        badge_textView.setText(response.getWaiting_cert_count().toString());
                    }
                }
            }else if(data instanceof ChatFriend) {
                final ChatFriend chatFriend = (ChatFriend)data;
                ImageView imageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
                // A friend whose other-party id, compared as a string, is 22 gets a bundled
                // drawable instead of a Glide download of the remote picture.
                if(chatFriend.getOther().getId().toString().equals("22"))
                {
                    imageView.setImageResource(R.drawable.yishujun);
                }else{
                    Glide.with(itemView.getContext())
                            .load(chatFriend.getOther().getPic())
                            .into(imageView);
                }

                TextView textView = (TextView) itemView.findViewById(R.id.name_textView);
                textView.setText(chatFriend.getOther().getName());
                TextView time_textView = (TextView) itemView.findViewById(R.id.time_textView);
                time_textView.setText(chatFriend.getSend_time_friendly());
                TextView desc_textView = (TextView) itemView.findViewById(R.id.desc_textView);
                desc_textView.setText(chatFriend.getContent());
                // The new marker shows only when the conversation state is 1; every other state
                // hides it, which also resets recycled holders.
                itemView.findViewById(R.id.new_imageView).setVisibility(chatFriend.getState() == 1 ? View.VISIBLE : View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat screen receives the current side's id as a string under
                        // sender_id and the other party's id, as returned by getId, under
                        // friend_id.
                        Intent intent = new Intent(getActivity(), MeContactActivity.class);
                        intent.putExtra("sender_id", chatFriend.getMe().getId().toString());
                        intent.putExtra("friend_id", chatFriend.getOther().getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
