/*
 * Receives the result map a caller builds, keyed by result and data.
 */
package com.zalnotra.android.feedgenerator.weex;

import java.util.HashMap;

public interface FetchResultCallback {
    void callback(HashMap<String, Object> data);
}
