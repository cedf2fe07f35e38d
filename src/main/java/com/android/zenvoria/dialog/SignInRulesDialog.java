/*
 * A centred dialog that shows a title and body text chosen by string resource, and closes from its
 * delete icon.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;

public class SignInRulesDialog extends BaseDialog {

    private TextView titleTv;
    private TextView contentTv;

    public SignInRulesDialog(Context context) {
        super(context, R.layout.dialog_sign_in_rules);
    }

    @Override
    public void initContentView(View contentView) {
        ((ImageView) contentView.findViewById(R.id.dialog_sign_in_rules_iv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTv = (TextView) contentView.findViewById(R.id.dialog_sign_in_rules_tv_title);
        contentTv = (TextView) contentView.findViewById(R.id.dialog_sign_in_rules_tv_content);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        // Centred both ways, with the width taken from BaseDialog's getPopupWidth rather than the
        // full screen.
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        lp.width = getPopupWidth();
        setWindowParams(lp);
    }

    /**
     * Works only after initContentView has bound titleTv; before that the field is null.
     */
    public void setTitle(@StringRes int resId) {
        titleTv.setText(resId);
    }

    /**
     * Same rule as setTitle: call it after the content view is bound, passing a string resource
     * id.
     */
    public void setContent(@StringRes int resId) {
        contentTv.setText(resId);
    }
}
