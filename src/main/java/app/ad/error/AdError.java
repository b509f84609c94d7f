/*
 * Holds a numeric error code and message for load listeners. The fields default to -1 and an empty
 * string, or are copied from an SDK error object's code and message fields.
 */
package app.ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int errorCode = -1;
    public String errorMessage = "";

    public AdError() {

    }

    public AdError(MimoAdError mimoAdError) {
        errorCode = mimoAdError.ERROR_CODE;
        errorMessage = mimoAdError.ERROR_MSG;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

}
