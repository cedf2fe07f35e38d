/*
 * Collects a six-digit payment password through an on-screen keypad and hands its MD5 hex to
 * onPasswordComplete. Keypad taps advance inputIndex and fill the six digit slots, showing a mask
 * image in place of each digit. A watcher on the last slot assembles the password string, and the
 * OK button checks its length before hashing. show resets all state each time, so the dialog can
 * be reused.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.pay.view.VirtualKeyboardView;
import com.android.zenvoria.utils.AppUtils;
import com.nursenote.utils_library.ScreenUtils;

public abstract class PayPasswordDialog extends BaseDialog {

    private static final int PASSWORD_LENGTH = 6;
    private ImageView backIv;
    private TextView okTv;
    private VirtualKeyboardView keyboardView;
    private GridView keyboardGrid;
    private TextView[] passTvs;
    private ImageView[] passImgs;
    /**
     * Plain digits built by the last-slot watcher; replaced by their hash once OK accepts them.
     */
    private String password;

    /**
     * Index of the last filled slot, from -1 (none filled) to 5 (all six filled).
     */
    private int inputIndex = -1;

    public PayPasswordDialog(Context context) {
        super(context, R.layout.dialog_pay_password, R.style.bottomPopDialog);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(context);
        setWindowParams(lp);
    }

    @Override
    public void initContentView(View contentView) {
        backIv = (ImageView) contentView.findViewById(R.id.dialog_pay_password_iv_back);
        okTv = (TextView) contentView.findViewById(R.id.dialog_pay_password_tv_ok);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("onClick----> " + (password == null ? 0 : password.length()));
                // Accepts exactly six characters only; anything shorter leaves the dialog open and
                // shows a toast.
                if (!TextUtils.isEmpty(password) && password.length() == PASSWORD_LENGTH) {
                    dismiss();
                    // The field itself is overwritten with the hash, so the plain digits are not
                    // kept after a successful confirm.
                    password = AppUtils.md5Hex(password);
                    onPasswordComplete(password);
                } else {
                    AppUtils.showToast(context, "请输入完整密码");
                }
            }
        });

        bindPasswordViews(contentView);

        keyboardView = (VirtualKeyboardView) contentView.findViewById(R.id.dialog_pay_password_virtualKeyboardView);
        keyboardGrid = keyboardView.getGridView();
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions below 11, other than 9, enter the value at that position; 11 is
                // backspace, and any other position is ignored.
                if (position < 11 && position != 9) { // 点击0~9按钮
                    if (inputIndex < -1 || inputIndex >= 5) { // 最多6位
                        return;
                    }
                    inputIndex++;
                    // The digit text is stored in the slot, but the slot is hidden and its mask
                    // image shown, so the screen never displays the digit.
                    passTvs[inputIndex].setText(keyboardView.getValueList().get(position).get("name"));
                    passTvs[inputIndex].setVisibility(View.INVISIBLE);
                    passImgs[inputIndex].setVisibility(View.VISIBLE);
                } else if (position == 11) { // 点击退格键
                    // With no slot filled (inputIndex -1), backspace does nothing; otherwise it
                    // clears the current slot and steps back one.
                    if (inputIndex - 1 < -1) {
                        return;
                    }
                    passTvs[inputIndex].setText("");
                    passTvs[inputIndex].setVisibility(View.VISIBLE);
                    passImgs[inputIndex].setVisibility(View.INVISIBLE);
                    inputIndex--;
                }
            }
        });

        // Only the sixth slot is watched, so the password is assembled when the last digit is
        // typed and reset to empty when that digit is erased.
        passTvs[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    password = "";
                } else {
                    // Appends all six slot texts, e.g. slots holding 1 to 6 give "123456", which
                    // the OK check then accepts.
                    for (int i = 0; i < PASSWORD_LENGTH; i++) {
                        password = password + passTvs[i].getText().toString().trim();
                    }
                }
                Logger.info("afterTextChanged----> " + password.length());
            }
        });
    }

    private void bindPasswordViews(View contentView) {
        passTvs = new TextView[PASSWORD_LENGTH];
        passImgs = new ImageView[PASSWORD_LENGTH];
        passTvs[0] = (TextView) contentView.findViewById(R.id.tv_pass1);
        passTvs[1] = (TextView) contentView.findViewById(R.id.tv_pass2);
        passTvs[2] = (TextView) contentView.findViewById(R.id.tv_pass3);
        passTvs[3] = (TextView) contentView.findViewById(R.id.tv_pass4);
        passTvs[4] = (TextView) contentView.findViewById(R.id.tv_pass5);
        passTvs[5] = (TextView) contentView.findViewById(R.id.tv_pass6);
        passImgs[0] = (ImageView) contentView.findViewById(R.id.img_pass1);
        passImgs[1] = (ImageView) contentView.findViewById(R.id.img_pass2);
        passImgs[2] = (ImageView) contentView.findViewById(R.id.img_pass3);
        passImgs[3] = (ImageView) contentView.findViewById(R.id.img_pass4);
        passImgs[4] = (ImageView) contentView.findViewById(R.id.img_pass5);
        passImgs[5] = (ImageView) contentView.findViewById(R.id.img_pass6);
    }

    private void clearInput() {
        password = "";
        inputIndex = -1;
        for (int i = 0; i < 6; i++) {
            passTvs[i].setText("");
            passTvs[i].setVisibility(View.VISIBLE);
            passImgs[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show so that back presses and outside taps cannot close the dialog; only
        // the back icon and a successful OK dismiss it.
        setCancelable(false);
        // Clearing on every show means a reopened dialog starts with no digits and inputIndex at
        // -1.
        clearInput();
    }

    public abstract void onPasswordComplete(String password);
}
