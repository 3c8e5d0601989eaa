package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads AdError: a code and a message; a() gives the error itself. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Object a() {
        return this;
    }

    @Override
    public String toString() {
        // Omits the Domain and Cause entries that the SDK's AdError text has.
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
