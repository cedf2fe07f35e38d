// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): a plain view built in code (the kit's own
// layouts and images are not here); child views carry tags so that tests can find them.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

/**
 * The chat input bar: a text field with send ("send", only when there is text), a "voice" switch to a
 * hold-to-talk button ("talk") and a "more" panel with "image", "photo" and "file". Typing calls
 * ChatView.sending().
 */
public class ChatInput extends LinearLayout implements TextWatcher {
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    private ChatView chatView;
    private final EditText editText;
    private final Button talkButton;
    private final LinearLayout morePanel;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        addView(bar);
        button(bar, "voice", "语音").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(talkButton.getVisibility() == VISIBLE ? InputMode.TEXT : InputMode.VOICE);
            }
        });
        editText = new EditText(context);
        editText.setTag("input");
        editText.addTextChangedListener(this);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        talkButton = button(bar, "talk", "按住说话");
        talkButton.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chatView == null) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        chatView.endSendVoice();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        chatView.cancelSendVoice();
                        break;
                }
                return true;
            }
        });
        button(bar, "more", "+").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(morePanel.getVisibility() == VISIBLE ? InputMode.NONE : InputMode.MORE);
            }
        });
        button(bar, "send", "发送").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null && editText.length() > 0) chatView.sendText();
            }
        });
        morePanel = new LinearLayout(context);
        addView(morePanel);
        button(morePanel, "image", "图片").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendImage();
            }
        });
        button(morePanel, "photo", "拍照").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendPhoto();
            }
        });
        button(morePanel, "file", "文件").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendFile();
            }
        });
        setInputMode(InputMode.NONE);
    }

    private Button button(LinearLayout parent, String tag, String text) {
        Button button = new Button(getContext());
        button.setTag(tag);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /** VOICE swaps the text field for the talk button; MORE opens the panel; others close it. */
    public void setInputMode(InputMode mode) {
        // EMOTICON and VIDEO get the same layout as TEXT here (text field shown, panel closed),
        // while the kit's own ChatInput opens its emoticon panel for EMOTICON.
        talkButton.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        findViewWithTag("send").setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (chatView != null && s.length() > 0) chatView.sending();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
