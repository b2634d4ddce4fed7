// Stand-in for ChatKit (com.stfalcon.chatkit.messages.MessagesListAdapter).
package com.stfalcon.chatkit.messages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the messages newest first (MessagesList shows them bottom up), each day's messages under
 * a date header. A message whose user id is senderId takes the outcoming layouts; an Image message
 * with an image url the image layouts. Scrolling to the oldest row asks the OnLoadMoreListener
 * for more, once per list size.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DATE_HEADER = 0;
    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> messages = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private RecyclerView recyclerView;
    private int loadMoreAskedAt = -1;
    private int page;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        messages.add(0, message);
        rebuild();
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Adds older messages, given newest first (oldest first when reverse). */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        // ChatKit reverses the caller's list in place; this stub reverses a copy and leaves the
        // argument untouched.
        if (reverse) {
            Collections.reverse(older);
        }
        this.messages.addAll(older);
        rebuild();
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    private static String day(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /**
     * Every change rebuilds all rows and refreshes the whole list in this stub, where ChatKit
     * notifies only the inserted range.
     */
    private void rebuild() {
        rows.clear();
        for (int i = 0; i < messages.size(); i++) {
            Date date = messages.get(i).getCreatedAt();
            rows.add(messages.get(i));
            if (i == messages.size() - 1 || !day(date).equals(day(messages.get(i + 1).getCreatedAt()))) {
                rows.add(date == null ? new Date(0) : date);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Date) {
            return DATE_HEADER;
        }
        IMessage message = (IMessage) row;
        boolean outcoming = message.getUser() != null && message.getUser().getId() != null
                && message.getUser().getId().equals(senderId);
        boolean image = message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null;
        if (image) {
            return outcoming ? holders.outcomingImageLayout : holders.incomingImageLayout;
        }
        return outcoming ? holders.outcomingTextLayout : holders.incomingTextLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == DATE_HEADER) {
            TextView header = new TextView(parent.getContext());
            header.setGravity(Gravity.CENTER);
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            view = header;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View root = holder.itemView;
        if (row instanceof Date) {
            // Without a formatter this stub writes yyyy-MM-dd; ChatKit's default header spells out
            // day, month name and year.
            Date date = (Date) row;
            ((TextView) root).setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date)
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            return;
        }
        IMessage message = (IMessage) row;
        TextView text = find(root, "messageText", TextView.class, true);
        if (text != null) {
            text.setText(message.getText());
        }
        TextView time = find(root, "messageTime", TextView.class, false);
        if (time != null && message.getCreatedAt() != null) {
            time.setText(new SimpleDateFormat("HH:mm", Locale.US).format(message.getCreatedAt()));
        }
        ImageView avatar = find(root, "messageUserAvatar", ImageView.class, false);
        if (avatar != null && imageLoader != null && message.getUser() != null) {
            imageLoader.loadImage(avatar, message.getUser().getAvatar());
        }
        if (message instanceof MessageContentType.Image) {
            ImageView image = find(root, "image", ImageView.class, true);
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, ((MessageContentType.Image) message).getImageUrl());
            }
        }
    }

    /** The view with the id of that name, else (if allowed) the first view of the type. */
    private static <V extends View> V find(View root, String idName, Class<V> type, boolean firstOfType) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        return firstOfType ? first(root, type) : null;
    }

    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (loadMoreListener == null || !(manager instanceof LinearLayoutManager) || messages.isEmpty()
                        || loadMoreAskedAt == messages.size()) {
                    return;
                }
                // This stub asks for more only once the last row is visible; ChatKit's scroll
                // listener asks a few rows before the end.
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loadMoreAskedAt = messages.size();
                    loadMoreListener.onLoadMore(++page, messages.size());
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
