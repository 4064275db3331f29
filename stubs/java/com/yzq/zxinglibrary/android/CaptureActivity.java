// Stand-in for the zxing scanner screen of com.yzq.zxinglibrary (not served; a camera is a device): it scans nothing and returns RESULT_CANCELED at once. A scan that succeeds returns RESULT_OK with the scanned text in the extra EXTRA_CONTENT ("content").
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
