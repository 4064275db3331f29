// Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud, not served; speech is a device and a service): there is no engine to set up.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
    public static void createUtility(Context context, String params) {
    }
}
