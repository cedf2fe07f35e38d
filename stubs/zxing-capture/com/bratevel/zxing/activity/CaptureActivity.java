/*
 * The intent's "code" extra wins over the static nextCode, which stays set until a scan without
 * that extra consumes it.
 */
package com.bratevel.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QR scanner screen (the camera is a device and is not rebuilt here). It does
 * not scan: it returns at once the code given to it, from the "code" extra of its intent or else
 * from nextCode (set by a test), as the "result" extra with RESULT_OK; with no code it returns
 * RESULT_CANCELED, as when the user leaves the scanner.
 */
public class CaptureActivity extends Activity {

    /**
     * The code the next scan reads when the intent carries none; it is used once.
     */
    public static String nextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("code");
        if (code == null) {
            code = nextCode;
            nextCode = null;
        }
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
