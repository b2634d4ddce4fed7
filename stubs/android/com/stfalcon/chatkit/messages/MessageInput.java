// Stand-in for ChatKit (com.stfalcon.chatkit.messages.MessageInput).
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * An attachment button, a text field and a send button (enabled when there is text). Send hands
 * the text to the InputListener and clears the field when it returns true.
 */
public class MessageInput extends LinearLayout {
    private final EditText input;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This stub always shows the attachment button; ChatKit hides it unless the
        // showAttachmentButton attribute is set, and the attrs are not read here.
        ImageButton attachment = new ImageButton(context);
        attachment.setImageResource(android.R.drawable.ic_input_add);
        attachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsListener != null) {
                    attachmentsListener.onAddAttachments();
                }
            }
        });
        input = new EditText(context);
        final Button send = new Button(context);
        send.setText("发送");
        send.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text keeps send disabled in this stub; ChatKit enables it for
                // any non-empty text.
                send.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null && inputListener.onSubmit(input.getText().toString())) {
                    input.setText("");
                }
            }
        });
        addView(attachment);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public interface InputListener {
        /** true when the text is accepted, which clears the field. */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
