/*
 * Dialog subclass that calls show and dismiss only when ContextUtils.isValid accepts the context
 * given at construction. It prints any exception those framework calls throw instead of rethrowing
 * it.
 */
package com.android.zenvoria.dialog;

import android.app.Dialog;
import android.content.Context;

import com.nursenote.utils_library.ContextUtils;

public class SafeDialog extends Dialog {

    /**
     * Kept so that each show or dismiss checks the context again at the time of the call.
     */
    private Context context;

    public SafeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        if (ContextUtils.isValid(context)) {
            try {
                super.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        if (ContextUtils.isValid(context)) {
            try{
                super.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
