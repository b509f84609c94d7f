// Stand-in for the ad mediation SDK's MMAdError (outside code, no registry serves it).
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** No ad for the placement the caller gave. */
    public static final int LOAD_NO_AD = -100;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + "," + errorMessage + "}";
    }
}
