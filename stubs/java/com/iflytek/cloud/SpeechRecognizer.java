// Stand-in for iFlytek's SpeechRecognizer (com.iflytek.cloud, not served; speech is a device and a service): takes parameters for an engine that is not there.
package com.iflytek.cloud;

public class SpeechRecognizer {
    public void setParameter(String key, String value) {
    }
}
