/*
 * Chooses how to let content draw under the status bar according to the API level; below KitKat
 * the window is left as it is.
 */
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the content draw under the status bar.
 */
public class ImmersiveHelper {

    /**
     * From Lollipop on the status bar becomes transparent (hideStatusBarBackground) or a light
     * translucent scrim over the content; on KitKat the window's translucent status flag is set.
     */
    public static void setTranslucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because while it is set the window draws its own
            // scrim and ignores setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag has to be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The colour string is black at alpha 0x20, a faint dark tint over the content.
            window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.parseColor("#20000000"));
            // LAYOUT_FULLSCREEN lets the content lay out under the status bar, and LAYOUT_STABLE
            // keeps the insets steady when the system bars change.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
