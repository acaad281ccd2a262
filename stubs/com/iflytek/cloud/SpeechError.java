/* Stand-in for the iFlytek speech SDK (proprietary cloud engine with native code; cannot be had here): the engine is not installed, so each session ends with that error. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** The SDK's code for "speech component not installed". */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }
}
