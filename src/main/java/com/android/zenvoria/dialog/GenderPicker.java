/*
 * Offers a bottom dialog for picking a gender and forwards the choice to onGenderSelected. The
 * dialog is built lazily on the first show and reused afterwards, and release drops both it and
 * the context.
 */
package com.android.zenvoria.dialog;

import android.content.Context;

public abstract class GenderPicker {

    private BottomTwoButtonDialog genderPicker;
    private Context context;
    /**
     * Read only when the dialog is first built, so calling setChecked after the first show no
     * longer changes whether the top hint is visible.
     */
    private boolean checked;

    public GenderPicker(Context context) {
        this.context = context;
    }

    public void release() {
        if (genderPicker != null) {
            genderPicker.release();
            genderPicker = null;
        }
        context = null;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void show() {
        if (genderPicker == null) {
            genderPicker = new BottomTwoButtonDialog(context) {
                @Override
                public void onTopClick() {
                    // Ids are 1 for the top button, 2 for the bottom button and 3 for the top
                    // hint.
                    onGenderSelected(1, "男");
                }

                @Override
                public void onBottomClick() {
                    onGenderSelected(2, "女");
                }

                @Override
                public void onTopHintClick() {
                    super.onTopHintClick();
                    onGenderSelected(3, "全部");
                }
            };
            genderPicker.setTopText("男");
            genderPicker.setBottomText("女");
            genderPicker.setTopHint("全部");
            genderPicker.setTopHintVisible(checked);
        }

        genderPicker.show();
    }

    public abstract void onGenderSelected(int genderId, String genderName);
}
