package com.sjm.sjmsdk.ad;

/**
 * An error handed to a listener: a code and a message.
 */
public class SjmAdError {
    private final int errorCode;
    private final String errorMsg;

    public SjmAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
