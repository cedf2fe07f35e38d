/*
 * Base for activities opened from push messages. It sets a shared content layout and makes every
 * exit, whether by the back key or a direct finish call, first open the openAdClearTop screen when
 * the app is not in the foreground. Subclasses only supply the content fragment.
 */
package com.android.zenvoria.push;

import android.os.Bundle;
import android.view.KeyEvent;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.ActivityNavigator;

public abstract class PushBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;

        switch (keyCode) {
            // Back is consumed here and routed through finish, so the foreground check runs.
            // Returning true skips the default back handling.
            case KeyEvent.KEYCODE_BACK:
                isDown = true;
                finish();
                break;
            default:
                isDown = super.onKeyDown(keyCode, event);
                break;
        }
        return isDown;
    }

    @Override
    public void finish() {
        Logger.error("MyApplication.isStartApp:" + MyApplication.isInForeground());

        // The foreground check and the navigation happen before super.finish closes this screen.
        if (!MyApplication.isInForeground()) {
            ActivityNavigator.openAdClearTop(PushBaseActivity.this);
        }

        super.finish();
    }
}
