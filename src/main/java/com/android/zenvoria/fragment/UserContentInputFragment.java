/*
 * Edits one piece of user profile text and hands it back to the calling activity as an OK result
 * under the key "result". setContent and setInputType must be called before initView2. initView2
 * uses them to prefill the field, choose the title and hint, and size the editor to half the
 * screen height. The OK button passes the typed text to finishWithResult.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.nursenote.utils_library.ScreenUtils;

public class UserContentInputFragment extends BaseNewFragment {
    private String content;
    private int inputType;

    private EditText contentEdit;
    private TextView okButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_content_input, container, false);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @Override
    public void initView2() {
        setTitle(getTitleText(), true);

        contentEdit = (EditText)findView(R.id.fragment_user_signature_content);
        // The cast requires the editor's parent to be a LinearLayout. The height is half the
        // screen, so a 1920-pixel-tall screen gives 960.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenHeight((Context) activity)/2;
        contentEdit.setLayoutParams(layoutParams);

        if(!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // Puts the cursor after the prefilled text; for example, five characters of content
            // place it at index 5.
            contentEdit.setSelection(content.length());
        }
        contentEdit.setHint(getHintText());

        okButton = (TextView)findView(R.id.fragment_user_signature_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(contentEdit.getText().toString());
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Maps inputType 1, 2 or 3 to a fixed label. Any other value, including the default 0, leaves
     * the empty string, so the title is blank and the hint is only its prefix.
     */
    private String getTitleText(){
        String tip = "";
        switch (inputType){
            case 1:
                tip = "个性签名";
                break;

            case 2:
                tip = "昵称";
                break;

            case 3:
                tip = "喜欢的明星";
                break;
        }

        return tip;
    }

    private String getHintText(){
        return "请输入" + getTitleText();
    }

    /**
     * Empty text becomes "", so the caller always receives a non-null string. The result is set
     * before onBackClick is called.
     */
    private void finishWithResult(String result){
        if(TextUtils.isEmpty(result)){
            result = "";
        }
        Intent data = new Intent();
        data.putExtra("result",result);
        activity.setResult(Activity.RESULT_OK, data);
        onBackClick();
    }
}
