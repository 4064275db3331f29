// Stand-in for iFlytek's InitListener (com.iflytek.cloud, not served).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
