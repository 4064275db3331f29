// Stand-in for iFlytek's RecognizerResult (com.iflytek.cloud, not served): the stand-in never produces one.
package com.iflytek.cloud;

public interface RecognizerResult {
    String getResultString();
}
