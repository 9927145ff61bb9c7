// Stand-in for iFlytek MSC (com.iflytek.cloud): why speaking failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public String getErrorDescription() {
        return getMessage() + " (" + mErrorCode + ")";
    }
}
