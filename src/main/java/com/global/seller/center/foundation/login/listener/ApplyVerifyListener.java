/*
 * Receives the outcome of a verify request as a flag and its JSON data.
 */
package com.global.seller.center.foundation.login.listener;

import org.json.JSONObject;

public interface ApplyVerifyListener {
    void applyDone(boolean b, JSONObject retData);
}
