/*
 * Builds an Android dialog from a layout resource and leaves the views and the window setup to two
 * abstract hooks. The constructor inflates the layout and passes it to initContentView. It then
 * creates a SafeDialog with the given theme or R.style.commonDialog, applies the cancel flags and
 * the optional animation, and hands the window's current attributes to configureWindow. Both hooks
 * run inside this constructor, before any field initializers of the subclass have run.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.zenvoria.R;
import com.nursenote.utils_library.ScreenUtils;

public abstract class BaseDialog {

    /**
     * Set to null by release; every public method checks it before use.
     */
    protected SafeDialog dialog;
    private boolean cancelable = true;
    protected Context context;
    private final int styleResId = -1;


    public BaseDialog(Context cxt, @LayoutRes int contentLayoutResId) {
        init(cxt, contentLayoutResId, -1);
    }

    public BaseDialog(Context cxt, @LayoutRes int contentLayoutResId, @StyleRes int styleResId) {
        init(cxt, contentLayoutResId, styleResId);
    }

    private void init(Context cxt, @LayoutRes int contentLayoutResId, @StyleRes int styleResId) {
        this.context = cxt;
        // initContentView runs before the dialog is created, so subclasses must not use dialog
        // inside that hook.
        View contentView = LayoutInflater.from(context).inflate(contentLayoutResId, null);
        initContentView(contentView);

        // -1 is the value the two-argument constructor passes when no theme is given.
        if (styleResId == -1) {
            dialog = new SafeDialog(context, R.style.commonDialog);
        }else {
            dialog = new SafeDialog(context, styleResId);
        }

        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable); // 当dialog不能取消的时候，点击其他地方也不让取消
        // Dismissal by any route, including the back key or a touch outside the dialog, ends in
        // onDismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDismissed();
            }
        });

        // A subclass returns a style resource from getAnimationStyle to turn on window animations;
        // -1 keeps the theme's default.
        if (getAnimationStyle() != -1) {
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
        }

        // This runs last so configureWindow gets a live window. The params are the window's own
        // attributes, which subclasses edit and write back through setWindowParams.
        configureWindow(getWindowParams());
    }

    @StyleRes
    public int getAnimationStyle() {
        return -1;
    }

    /**
     * 初始化内容布局，如控件的初始化，监听事件的设置等。
     *
     * @param view 布局传进来的参数
     */
    public abstract void initContentView(View view);

    /**
     * 配置Window界面
     *
     * @param params Window属性
     */
    public abstract void configureWindow(WindowManager.LayoutParams params);

    /**
     * 设置Dialog是否可以点击空白处取消
     *
     * @param cancelable 是否可以取消
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 设置Window属性
     *
     * @param params 需要设置的属性
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(params);
        }
    }


    /**
     * 获取window属性
     */
    public WindowManager.LayoutParams getWindowParams() {
        // After release this returns a new default LayoutParams instead of touching a null dialog.
        return dialog != null ? dialog.getWindow().getAttributes() : new WindowManager.LayoutParams();
    }

    /**
     * 显示Dialog
     */
    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏Dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 释放Dialog
     */
    public void release() {
        // Dismisses while the reference is still set; after this, show, dismiss and setCancelable
        // do nothing.
        dismiss();
        dialog = null;
        context = null;
    }

    /**
     * 当Dialog隐藏时Callback
     */
    public void onDismissed() {
    }

    public void onCancelableSet(boolean cancelable) {
    }

    public int getPopupWidth(){
        // The screen width is divided by 4 in integer arithmetic before scaling, so 1080 gives 270
        // * 3.2 = 864 pixels.
        return (int)(ScreenUtils.getScreenWidth(context)/ 4 * 3.2);
    }

}
