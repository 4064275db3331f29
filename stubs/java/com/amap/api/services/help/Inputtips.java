// Stand-in for AMap's Inputtips (com.amap.api.services, not served; search is a map server): every request answers, on the main thread, with no tips and CODE_NO_SERVER.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    public void requestInputtipsAsyn() {
        main.post(() -> listener.onGetInputtips(new ArrayList<Tip>(), AMapException.CODE_NO_SERVER));
    }
}
