/*
 * Asks the user to confirm spending points by comparing the cost with the usable points stored in
 * UserPrefs. show builds the dialog lazily once and rewrites its text, buttons and icon on every
 * call, according to whether the balance covers the cost. The right button reports the choice
 * through onConfirm, and the computed balance stays readable through getRemainingPoints for the
 * caller's success handling.
 */
package com.android.zenvoria.params;

import android.content.Context;

import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.request.MainTabBroadcast;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.UserPrefs;

/**
 * Description: 积分兑换确认弹窗。
 */
public abstract class PointsConfirmDialog {

    private CommonIconDialog dialog;
    private Context context;
    private boolean insufficient;
    private int remainingPoints;
    /**
     * Only the value 2 changes behavior: with it, the right button on insufficient points also
     * calls onConfirm(true).
     */
    private int mode = 1;

    public PointsConfirmDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public int getRemainingPoints() {
        return remainingPoints;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    public void show(String points) {
        if (dialog == null) {
            dialog = new CommonIconDialog(context) {
                @Override
                public void onRightClick() {
                    super.onRightClick();
                    if (insufficient) {
                        // With too few points the right button switches the main tab to index 3
                        // before any callback.
                        MainTabBroadcast.sendMainTabChange(context, 3);
                        if (mode == 2) {
                            onConfirm(true);
                        }
                    } else {
                        onConfirm(false);
                    }
                    insufficient = false;
                }
            };
            dialog.setIconType(3);
            dialog.setLayoutMode(3);
        }

        String message;
        int toUsePoints = FormatUtils.parseIntSafe(points);
        int haveUsePoints = UserPrefs.getCanUseIntegral(context);
        // Computed before the check, so it can be negative: holding 100 and spending 30 gives 70
        // and the confirm text; holding 20 and spending 30 gives -10 and the insufficient branch.
        remainingPoints = haveUsePoints - toUsePoints;
        if (haveUsePoints >= toUsePoints) {
            insufficient = false;
            message = "兑换将消耗" + points + "积分，兑换后您剩余" + remainingPoints + "积分，是否继续兑换";
            dialog.setLeftText("再想想");
            dialog.setRightText("继续兑换");
            dialog.setIconType(3);
        } else {
            insufficient = true;
            message = "对不起，您的积分不足，您可以通过每天签到或者玩游戏领取更多积分";
            dialog.setLeftText("知道了");
            dialog.setRightText("玩游戏");
            dialog.setIconType(2);
        }
        dialog.setTitle(message);
        dialog.show();
    }

    /**
     * 积分兑换确认回调。
     */
    public abstract void onConfirm(boolean tooFewPoints);
}
