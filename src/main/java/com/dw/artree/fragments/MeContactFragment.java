/*
 * Runs a one-to-one chat with a single friend, built on a chat message list and an input bar.
 * loadMessages pages messages in from the server when the fragment starts and whenever the list
 * asks for more. Text is sent straight from the input. A picked or captured photo is uploaded in
 * the background first, then sent as an image message once the upload broadcast reports
 * completion. Each sent message comes back from the server and is put at the newest end of the
 * list; the friend and the local sender id come from the hosting activity's intent.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.model.chat.Message;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.chat.ListMessageAPI;
import com.dw.artree.network.chat.SendMessageAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;

import flexjson.JSONDeserializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class MeContactFragment extends TakePhotoFragment implements
    MessagesListAdapter.OnLoadMoreListener,
    MessageInput.InputListener, MessageInput.AttachmentsListener {

  /**
   * Created in onCreate and handed to the adapter in initAdapter, so onCreate has to run before
   * the view is built.
   */
  protected ImageLoader imageLoader;
  protected MessagesListAdapter<Message> messagesAdapter;
  /**
   * The adapter uses it to tell the user's own messages from the friend's when it picks outgoing
   * or incoming layouts.
   */
  protected String senderId;
  /**
   * Read from an int extra and boxed; 22 is both the default and the id that gets the fixed title.
   */
  protected Long friendId;

  @BindView(R.id.messagesList)
  MessagesList messagesList;
  @BindView(R.id.title_text_view)
  TextView titleTextView;
  @BindView(R.id.input)
  MessageInput input;


  public static MeContactFragment newInstance() {
    MeContactFragment fragment = new MeContactFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    senderId = getActivity().getIntent().getStringExtra("sender_id");
    friendId = new Long(getActivity().getIntent().getIntExtra("friend_id", 22));
    imageLoader = new ImageLoader() {
      @Override
      public void loadImage(ImageView imageView, String url) {
        Glide.with(getActivity()).load(url).into(imageView);
      }
    };
    broadcastReceiver.register(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.activity_custom_layout_messages, container, false);
    ButterKnife.bind(this, view);
    // A Long compared with an int literal is unboxed, so this compares values, not object
    // identity.
    if (friendId == 22) {
      titleTextView.setText("艺术君");
    } else {
      titleTextView.setText(getActivity().getIntent().getStringExtra("name"));
    }
    // Must follow binding, because initAdapter sets the adapter on messagesList.
    initAdapter();
    input.setInputListener(this);
    input.setAttachmentsListener(this);
    return view;
  }

  /**
   * Registered in onCreate and unregistered in onDestroy, so an upload that finishes while paused
   * still sends its message.
   */
  private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

      String json = serverResponse.getBodyAsString();
      // The upload reply is parsed with the upload API's own response type, and only the picture
      // id is kept for the message.
      UploadPicAPI.Response result =
          new JSONDeserializer<UploadPicAPI.Response>()
              .use(null, UploadPicAPI.Response.class)
              .deserialize(json);
      Long picId = result.getPic().getId();
      sendImageMessage(picId);
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

    }
  };

  @Override
  public void takeSuccess(TResult result) {
    super.takeSuccess(result);
    // With compression turned on in popupAddImageUI, getCompressPath gives the file to upload.
    TImage image = result.getImage();

    UploadPicAPI uploadPicAPI = new UploadPicAPI();
    // Every upload gets its own id, so uploads may run side by side.
    final String uploadId = "pic-" + UUID.randomUUID().toString();
    try {
      // Up to two retries; a failure to start is logged and shown to the user, and no message is sent.
      new MultipartUploadRequest(getContext(), uploadId, uploadPicAPI.getUrl(getContext()))
          .addFileToUpload(image.getCompressPath(), "pic")
          .setMaxRetries(2).startUpload();
    } catch (Exception exc) {
      // The exception's own message is used as the log text.
      Log.e("AndroidUploadService", exc.getMessage(), exc);
      Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
    }
  }


  @Override
  public void onDestroy() {
    broadcastReceiver.unregister(getContext());
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning to the screen asks for the page after afterMessageId
    // instead of reloading the first one.
    loadMessages();
  }

  @Override
  public void onAddAttachments() {
    popupAddImageUI();
  }

  /**
   * Returning true lets the input clear its text; the message shows in the list only when the
   * server replies.
   */
  @Override
  public boolean onSubmit(CharSequence input) {
    senddTextMessage(input);
    return true;
  }

  @Override
  public void onLoadMore(int page, int totalItemsCount) {
    loadMessages();
  }

  @OnClick(R.id.back_image_view)
  public void onBackListener() {
    getActivity().finish();
  }


  /**
   * Paging cursor: set to the id of the last message in each nonempty page and sent with the next
   * request.
   */
  private Long afterMessageId;
  private Long beforeMessageId;

  private void sendImageMessage(Long picId) {
    // Exactly one of text and picture id is given here; the other is null.
    new SendMessageAPI(friendId, null, picId)
        .execute(getContext(), new Consumer<SendMessageAPI.Response>() {
          @Override
          public void doPostResponse(SendMessageAPI.Response response) {
            Message message = com.dw.artree.models.Message.toMessage(response.getMessage());
            // addToStart places the message at the newest end and scrolls to it.
            messagesAdapter.addToStart(message, true);
          }
        });
  }

  private void senddTextMessage(CharSequence input) {
    new SendMessageAPI(friendId, input.toString(), null)
        .execute(getContext(), new Consumer<SendMessageAPI.Response>() {
          @Override
          public void doPostResponse(SendMessageAPI.Response response) {
            Message message = com.dw.artree.models.Message.toMessage(response.getMessage());
            messagesAdapter.addToStart(message, true);
          }
        });
  }

  /**
   * Taken from each reply; once true, loadMessages returns at once and asks the server for nothing
   * more.
   */
  private boolean nomore;

  protected void loadMessages() {
    if (nomore) {
      return;
    }
    // Asks for pages of 10 messages; the last argument is passed as given.
    new ListMessageAPI(friendId, afterMessageId, beforeMessageId, 10, 1)
        .execute(getContext(), new Consumer<ListMessageAPI.Response>() {
          @Override
          public void doPostResponse(ListMessageAPI.Response response) {
            MeContactFragment.this.nomore = response.isNomore();
            // An empty page leaves the cursor unchanged, so the next load repeats the same
            // request.
            if (response.getMessages().size() == 0) {
              return;
            }
            // Example: a page with ids in the order p, q, r sets afterMessageId to r; the list is
            // then reversed to r, q, p and added with addToEnd.
            afterMessageId = response.getMessages().get(response.getMessages().size() - 1).getId();
            List<Message> messages = com.dw.artree.models.Message.toMessages(response.getMessages());
            Collections.reverse(messages);
            messagesAdapter.addToEnd(messages, false);
          }
        });
  }


  private void initAdapter() {

    // Custom row layouts for incoming and outgoing text and image messages.
    MessageHolders holdersConfig = new MessageHolders()
        .setIncomingTextLayout(R.layout.item_custom_incoming_text_message)
        .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
        .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
        .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message);

    messagesAdapter = new MessagesListAdapter<Message>(senderId, holdersConfig, imageLoader);
    messagesAdapter.setLoadMoreListener(this);
    messagesAdapter.setDateHeadersFormatter(new DateFormatter.Formatter() {
      @Override
      public String format(Date date) {
        // Date headers show year, month and day.
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
      }
    });
    messagesList.setAdapter(messagesAdapter);
  }

  void popupAddImageUI() {
    new MaterialDialog.Builder(getContext())
        .items(R.array.pic_select_array)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig compressConfig = (new CompressConfig.Builder()).create();
            // Compression with default settings is turned on before either source is opened, which
            // is what gives takeSuccess a compressed path.
            takePhoto.onEnableCompress(compressConfig, true);
            switch (position) {
              case 0:
                // The gallery choice allows one picture at most.
                takePhoto.onPickMultiple(1);
                break;
              case 1:
                // The camera writes to a temp folder on external storage under a name from the
                // current time in milliseconds, so shots do not overwrite each other; the folder
                // is created if it is missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                  file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCapture(imageUri);
                break;
              case 2:
                // The third item only closes the dialog.
                dialog.dismiss();
                break;
            }
          }
        })
        .show();
  }


}
