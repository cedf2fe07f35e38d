// Stand-in for the umsharelibrary share module: the screen that signs in through another app. The
// other app cannot be reached here, so every sign-in is refused: it ends at once with RESULT_CANCELED
// and no "ssoBean" (needs <activity android:name="com.android.yo.umsharelibrary.SsoLoginActivity"/>).
package com.android.yo.umsharelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SsoLoginActivity extends Activity {
    public static final String EXTRA_PLATFORM = "platform";

    public static void start(Activity activity, int platform, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SsoLoginActivity.class).putExtra(EXTRA_PLATFORM, platform), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
