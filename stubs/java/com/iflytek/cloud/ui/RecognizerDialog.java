// Stand-in for iFlytek's RecognizerDialog (com.iflytek.cloud, not served; speech is a device and a service): init fails and every dictation reports an error, never a result.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        initListener.onInit(SpeechError.NO_ENGINE);
    }

    public void setListener(RecognizerDialogListener listener) { this.listener = listener; }

    public void show() {
        listener.onError(new SpeechError(SpeechError.NO_ENGINE, "语音识别不可用"));
    }
}
