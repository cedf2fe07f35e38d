/*
 * Bottom-anchored comment box at full screen width that asks for the soft keyboard to be visible.
 * The send button trims the input and shows a toast when the result is blank; otherwise it
 * dismisses the dialog and passes the text to submitComment. show turns the input cursor on and
 * dismiss turns it off.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.AppUtils;
import com.nursenote.utils_library.ScreenUtils;

/**
 * 评论输入
 */

public abstract class CommentInputDialog extends BaseDialog {

    private TextView sendButton;
    private EditText contentInput;

    public CommentInputDialog(Context context) {
        super(context, R.layout.dialog_comment_input);
    }


    @Override
    public void initContentView(View view) {
        contentInput = (EditText) view.findViewById(R.id.dialog_comment_reply_content);
        sendButton = (TextView) view.findViewById(R.id.dialog_comment_reply_send);

        //发表评论
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and leads to the toast.
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(context, "请输入评论内容");
                } else {
                    dismiss();
                    submitComment(content);
                }
            }
        });
    }

    public abstract void submitComment(String content);

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {

        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils.getScreenWidth(context);
        setWindowParams(params);
        // dialog is non-null here because BaseDialog creates it before calling configureWindow.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setInputHint(String text) {
        // Clears any draft so that the new hint is visible.
        contentInput.setText("");
        contentInput.setHint(text);
    }

    /**
     * 清除输入框的内容，恢复hint
     */
    public void clearInput() {
        contentInput.setText("");
        contentInput.setHint(context.getResources().getString(R.string.comment_input_hint));
    }

    @Override
    public void show() {
        super.show();
        contentInput.setCursorVisible(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // release goes through this override as well, so releasing also hides the cursor.
        contentInput.setCursorVisible(false);
    }
}
