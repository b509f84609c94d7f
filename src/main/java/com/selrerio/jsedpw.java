/*
 * Exposes two static native methods; the private constructor prevents instances.
 */
package com.selrerio;

public final class jsedpw {

    private jsedpw() {

    }

    public static native void pSpwZWFSYyzsOI();

    public static native void 襵聰纒矘矘襵聰襵欚襵(int code, int arg1, int arg2, String obj);
}
