/*
 * Holds two shared error replies for login failures: code 4000 when no user is logged in and code
 * 4001 when the user cancels login.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;

public class LoginResponses extends BridgeResponse{
    public static BridgeResponse notLoggedIn = new Error(4000, "User not login");
    public static BridgeResponse loginCancelled = new Error(4001, "User cancel login");
}
