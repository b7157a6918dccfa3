package com.zalnotra.android.oaid;

/**
 * Gets the open advertising id once read ("" when there is none).
 */
public interface IOaidCallBack {
    void onResult(String oaid);
}
