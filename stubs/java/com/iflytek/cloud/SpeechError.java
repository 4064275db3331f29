// Stand-in for iFlytek's SpeechError (com.iflytek.cloud, not served): the error every recognition ends with here.
package com.iflytek.cloud;

public class SpeechError {
    /** The stand-in's own code: no speech engine in this build. */
    public static final int NO_ENGINE = -1;
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
