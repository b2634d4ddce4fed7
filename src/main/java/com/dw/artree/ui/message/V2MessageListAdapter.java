/*
 * Displays a list of chat messages in a RecyclerView, turning each ChatMessage into one of five
 * row kinds: group-chat welcome header, system tip, incoming bubble, outgoing bubble or artwork
 * card. getItemViewType chooses the kind from the message's type name and sender id, and
 * onCreateViewHolder inflates the matching layout and wires the shared click listener.
 * onBindViewHolder then fills the row from mData. In a group chat whose header is shown, position
 * 0 is the header and every message sits one position later than its mData index, so getItemCount,
 * getItemViewType and onBindViewHolder each apply that offset. Callers grow the list through
 * addEnd and addStart, which change mData and notify the RecyclerView.
 */
package com.dw.artree.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.artree.PreferenceHelper;
import com.dw.artree.Prefs;
import com.dw.artree.R;
import com.dw.artree.common.GlideUtils;
import com.dw.artree.common.ImageUrlUtils;
import com.dw.artree.model.ChatMessage;
import com.dw.artree.model.HeaderModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class V2MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list of messages in display order; the add methods mutate it and send the matching
     * change notifications, so direct edits from outside also need their own notify call.
     */
    public List<ChatMessage> mData = new ArrayList<>();
    private  boolean isGroupChat =false;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct.
     */
    static int tipsType = 1;
    static int incomingType = 2;
    static int outcomingType = 3;
    static int headTips = 4;
    static int artworkType = 5;
    /**
     * Each of these holds the holder last created or bound for its kind and is overwritten on
     * every call, so none refers to a particular row.
     */
    HeadViewHolder headViewHolder;
    TipsViewHolder tipsViewHolder;
    InComingViewHolder inComingViewHolder;
    SendViewHolder sendViewHolder;
    ArtworkViewHolder artworkViewHolder;
    RecyclerView.ViewHolder viewHolder;


    /**
     * Shown in the group-chat welcome text built in onBindViewHolder.
     */
    private String name;
    private long mCompanionId;
    /**
     * True only when the constructor found the per-companion flag unset; it decides whether the
     * header row exists.
     */
    private boolean isShowHeadView;

    public V2MessageListAdapter(Context context, String name) {
        this.mContext = context;
        this.name = name;
        mInflater = LayoutInflater.from(mContext);
    }

    public V2MessageListAdapter(Context context, String name, boolean isGroupChat, long companionId) {
        this.mContext = context;
        this.name = name;
        mCompanionId = companionId;
        // The preference key is the companion id as a string, e.g. 42 gives "42". When the flag
        // reads false, the header is shown for this adapter and the flag is saved as true, so a
        // later adapter for the same id that reads it back as true shows no header.
        if (!PreferenceHelper.readConfigForBoolean(mContext, mCompanionId + "")) {
            isShowHeadView = true;
            PreferenceHelper.editConfigForBoolean(mContext, mCompanionId + "", true);
        }
        mInflater = LayoutInflater.from(mContext);
        this.isGroupChat = isGroupChat;
        if (isGroupChat) {
            new HeaderModel("欢迎来" + name + "发起的约伴群聊！在这里，大家交流想法，规划行程，约伴结束后，群聊将关闭，所有人只能查看历史聊天记录。约伴请注意隐私安全");
        }
    }

    private View.OnClickListener listener;

    /**
     * The listener is attached in onCreateViewHolder, so it must be set before rows are created;
     * views that already exist keep whatever listener they got.
     */
    public void addOnClickLis(View.OnClickListener lis) {
        this.listener = lis;
    }

    /**
     * Null or empty input is ignored; otherwise the batch is appended and every row is rebound.
     */
    public void addEnd(List<ChatMessage> data) {
        if (data != null && data.size() > 0) {
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null message is ignored. Otherwise only the new last row is reported, as inserted.
     */
    public void addEnd(ChatMessage msg) {
        if (msg != null) {
            this.mData.add(msg);
            // getItemCount already includes the header, so this is the new last adapter position:
            // with the header shown and three messages after the add, the count is 4 and position
            // 3 is reported.
            notifyItemInserted(getItemCount() - 1);
        }
    }


    /**
     * Prepends an older batch; null or empty input is ignored.
     */
    public void addStart(List<ChatMessage> data) {
        if (data != null && data.size() > 0) {
            int oldLength = mData.size();
            mData.addAll(0, data);
            // Every row is then marked changed because prepending shifts each message's mData
            // index, and the index-valued tags set in onBindViewHolder must be refreshed by
            // rebinding.
            notifyItemRangeInserted(oldLength, mData.size() - oldLength);
            notifyItemRangeChanged(0, mData.size());
        }
    }

    @Override
    public int getItemCount() {
        // The extra row exists only in a group chat with the header shown; both other cases count
        // the messages alone.
        if (isGroupChat && isShowHeadView){
            return mData.size()+1;
        }else if(isGroupChat && !isShowHeadView){
            return mData.size();
        }else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // With the header present, position 0 is the header and position p maps to mData index p -
        // 1, e.g. position 3 reads message 2.
        if (isGroupChat && isShowHeadView) {
            if (position == 0) {
                return headTips;
            }
            // The TIP and ARTWORK checks come before the sender check, so a tip or an artwork is
            // never shown as an outgoing bubble, even when its sender is the current user.
            if (mData.get(position - 1).getType().getName().equals("TIP")) {
                return tipsType;
            }
            if (mData.get(position - 1).getType().getName().equals("ARTWORK")) {
                return artworkType;
            }
            if (mData.get(position - 1).getSender().getId() == Prefs.INSTANCE.getUserId()) {
                return outcomingType;
            }
        } else {
            // Without the header, positions equal mData indices; both inner branches run the same
            // checks.
            if (!isShowHeadView) {
                if (mData.get(position).getType().getName().equals("TIP")) {
                    return tipsType;
                }
                if (mData.get(position).getType().getName().equals("ARTWORK")) {
                    return artworkType;
                }
                if (mData.get(position).getSender().getId() == Prefs.INSTANCE.getUserId()) {
                    return outcomingType;
                }
            } else {
                if (mData.get(position).getType().getName().equals("TIP")) {
                    return tipsType;
                }
                if (mData.get(position).getType().getName().equals("ARTWORK")) {
                    return artworkType;
                }
                if (mData.get(position).getSender().getId() == Prefs.INSTANCE.getUserId()) {
                    return outcomingType;
                }
            }

        }
        // Anything that is not a tip, not an artwork and not sent by the current user id falls
        // through to an incoming bubble.
        return incomingType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headTips == viewType) {
            View view = mInflater.inflate(R.layout.msg_head_tips_layout, parent, false);
            viewHolder = new V2MessageListAdapter.HeadViewHolder(view);
        } else if (tipsType == viewType) {
            View view = mInflater.inflate(R.layout.msg_tips_layout, parent, false);
            viewHolder = new V2MessageListAdapter.TipsViewHolder(view);
        } else if (incomingType == viewType) {
            View view = mInflater.inflate(R.layout.incoming_msg_txt_layout, parent, false);
            viewHolder = new V2MessageListAdapter.InComingViewHolder(view);
            // Avatar and picture containers in both bubble kinds share one listener; it can tell
            // them apart by the tags set in onBindViewHolder, a ChatMessage on the avatar and an
            // Integer mData index on the picture.
            view.findViewById(R.id.ll_left_icon).setOnClickListener(listener);
            view.findViewById(R.id.ll_left_pic).setOnClickListener(listener);
        } else if (outcomingType == viewType) {
            View view = mInflater.inflate(R.layout.outcoming_msg_txt_layout, parent, false);
            viewHolder = new V2MessageListAdapter.SendViewHolder(view);
            view.findViewById(R.id.ll_right_icon).setOnClickListener(listener);
            view.findViewById(R.id.ll_right_pic).setOnClickListener(listener);
        } else if (artworkType == viewType) {
            View view = mInflater.inflate(R.layout.msg_artwork_detail_layout, parent, false);
            // For artwork cards the whole row is clickable, tagged with its mData index.
            view.setOnClickListener(listener);
            viewHolder = new V2MessageListAdapter.ArtworkViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * mData index of the row being bound, recomputed at the start of each onBindViewHolder call
     * from the adapter position.
     */
    private int index = 0;

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView txt;
        View view;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txt = itemView.findViewById(R.id.head_tv);
        }
    }

    class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView txt;
        View view;

        public TipsViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txt = itemView.findViewById(R.id.tips_tv);
        }
    }

    class ArtworkViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView artwork_img;
        TextView artwork_title_tv;
        TextView art_size_tv;
        TextView price_tv;
        ImageView img_open_arrow;

        public ArtworkViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            artwork_img = (ImageView) itemView.findViewById(R.id.artwork_img);
            artwork_title_tv = (TextView) itemView.findViewById(R.id.artwork_title_tv);
            art_size_tv = (TextView) itemView.findViewById(R.id.art_size_tv);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            img_open_arrow = (ImageView) itemView.findViewById(R.id.img_open_arrow);
        }
    }

    /**
     * Holds the avatar, text and picture views of a message from someone else, along with the two
     * click containers.
     */
    class InComingViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView icon;
        TextView txt;
        ImageView picImg;
        View ll_left_icon;
        LinearLayout ll_left_pic;

        public InComingViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            txt = itemView.findViewById(R.id.txt_tv);
            ll_left_icon = itemView.findViewById(R.id.ll_left_icon);
            ll_left_pic = itemView.findViewById(R.id.ll_left_pic);
            picImg = itemView.findViewById(R.id.pic_img);

        }
    }

    /**
     * Mirror of the incoming holder for the current user's own messages, using the right-side
     * containers.
     */
    class SendViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        ImageView img;
        TextView txt;

        View ll_right_icon;
        LinearLayout ll_right_pic;

        public SendViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            txt = itemView.findViewById(R.id.txt_tv);
            img = itemView.findViewById(R.id.pic_img);
            ll_right_icon = itemView.findViewById(R.id.ll_right_icon);
            ll_right_pic = itemView.findViewById(R.id.ll_right_pic);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // the group chat header takes position 0, so messages are shifted by one
        if (isGroupChat && isShowHeadView ){
            index = pos -1;
        }else {
            index = pos;
        }
        // Each branch reads mData at index, which for the header row is -1; that branch alone
        // reads no message.
        if (holder instanceof ArtworkViewHolder) {
            artworkViewHolder = (ArtworkViewHolder) holder;
            artworkViewHolder.itemView.setTag(index);
            artworkViewHolder.artwork_title_tv.setText(mData.get(index).getArtwork().getName());
            // Joins author, category and dimensions into one line: author "A", category "Oil", 60
            // by 80 gives "A|Oil|60x80cm".
            artworkViewHolder.art_size_tv.setText(mData.get(index).getArtwork().getAuthorName() + "|" + mData.get(index).getArtwork().getCategory().getName() + "|" + mData.get(index).getArtwork().getW() + "x" + mData.get(index).getArtwork().getH() + "cm");
            if (!mData.get(index).getArtwork().isDel()) {
                artworkViewHolder.price_tv.setText("¥" + mData.get(index).getArtwork().getPrice());
                artworkViewHolder.img_open_arrow.setVisibility(View.VISIBLE);
            } else {
                artworkViewHolder.price_tv.setText("该作品已删除");
                artworkViewHolder.img_open_arrow.setVisibility(View.INVISIBLE);
            }

            // The cover is loaded through GlideUtils from the artwork's main picture id.
            GlideUtils.INSTANCE.loadImage(mContext, mData.get(index).getArtwork().getMainPicId(), artworkViewHolder.artwork_img);
        } else if (holder instanceof HeadViewHolder) {
            headViewHolder = (HeadViewHolder) holder;

            // The welcome text is rebuilt from name on each bind, so it matches the name passed to
            // the constructor.
            headViewHolder .txt.setText("欢迎来" + name + "发起的约伴群聊！在这里，大家交流想法，规划行程，约伴结束后，群聊将关闭，所有人只能查看历史聊天记录。约伴请注意隐私安全！");
        } else if (holder instanceof TipsViewHolder) {
            // Content containing "<" is treated as markup; anything else is shown as plain text.
            if (mData.get(index).getContent().contains("<")){
                Document doc = Jsoup.parse(mData.get(index).getContent());
                // objTxt joins the text of all obj elements, and bodyTxt is the whole body text
                // with that text removed. For "<obj>Li</obj> joined" this gives "Li" and "
                // joined".
                String objTxt = doc.select("obj").text();
                String bodyTxt = doc.select("body").text().replace(objTxt, "");
                // The obj text is quoted and colored differently from the rest of the tip, which
                // is white; Html.fromHtml turns the font tags into styled spans.
                String temp = "'<font color='#271600'>" + objTxt + "</font>' <font color='#ffffff' >" + bodyTxt + "</font>";
                ((TipsViewHolder) holder).txt.setText(Html.fromHtml(temp));
            }else {
                ((TipsViewHolder) holder).txt.setText(mData.get(index).getContent());
            }

        } else if (holder instanceof InComingViewHolder) {

            inComingViewHolder = (InComingViewHolder) holder;

            // Tags are set on each bind because holders are recycled, and the listener reads them
            // to learn which message was tapped.
            inComingViewHolder.ll_left_icon.setTag(mData.get(index));
            inComingViewHolder.ll_left_pic.setTag(index);

            GlideUtils.INSTANCE.loadImage(mContext, mData.get(index).getSender().getAvatarId(), inComingViewHolder.icon);
            // TEXT shows the text and hides the picture views, PIC does the reverse; a message of
            // any other type changes no visibility and no text.
            if(mData.get(index).getType().getName().equals("TEXT")) {
                inComingViewHolder.txt.setVisibility(View.VISIBLE);
                inComingViewHolder.picImg.setVisibility(View.GONE);
                inComingViewHolder.ll_left_pic.setVisibility(View.GONE);
                inComingViewHolder.txt.setText(mData.get(index).getContent());
            } else if (mData.get(index).getType().getName().equals("PIC")){
                inComingViewHolder.txt.setVisibility(View.GONE);
                inComingViewHolder.picImg.setVisibility(View.VISIBLE);
                inComingViewHolder.ll_left_pic.setVisibility(View.VISIBLE);
                // A PIC message without a pic object starts no image load.
                if (mData.get(index).getPic() != null) {
                    String picPath = mData.get(index).getPic().getFilePath();
                    GlideUtils.INSTANCE.loadUrlImage(mContext,
                            ImageUrlUtils.INSTANCE.picLoadUrl(null, picPath),inComingViewHolder.picImg);
                }

            }

        } else if (holder instanceof SendViewHolder) {
            sendViewHolder = (SendViewHolder) holder;

            // Same tagging as the incoming bubble: the avatar carries the message and the picture
            // container carries its mData index.
            sendViewHolder.ll_right_icon.setTag(mData.get(index));
            sendViewHolder.ll_right_pic.setTag(index);
            GlideUtils.INSTANCE.loadImage(mContext, mData.get(index).getSender().getAvatarId(), sendViewHolder.icon);
            if (mData.get(index).getType().getName().equals("TEXT")) {
                sendViewHolder.txt.setVisibility(View.VISIBLE);
                sendViewHolder.ll_right_pic.setVisibility(View.GONE);
                sendViewHolder.img.setVisibility(View.GONE);
                sendViewHolder.txt.setText(mData.get(index).getContent());
            } else if (mData.get(index).getType().getName().equals("PIC")) {
                sendViewHolder.txt.setVisibility(View.GONE);
                sendViewHolder.ll_right_pic.setVisibility(View.VISIBLE);
                sendViewHolder.img.setVisibility(View.VISIBLE);
                if (mData.get(index).getPic() != null) {
                    String picPath = mData.get(index).getPic().getFilePath();
                    GlideUtils.INSTANCE.loadUrlImage(mContext,
                            ImageUrlUtils.INSTANCE.picLoadUrl(null, picPath),sendViewHolder.img);
                }
            }
        }
    }
}
