package com.zalnotra.android.malacca.io;

/**
 * The answer of one HTTP request: its body, or why it failed.
 */
public interface IHttpCallback {
    void onResponse(String response);

    void onFailure(String throwableMsg);
}
