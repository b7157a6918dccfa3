package com.global.seller.center.telvilix;

/**
 * What the file broker asks of the app: the session, the app's state and key, and where to send
 * upload requests.
 */
public interface ITelviLixConfig {

    boolean isAppForeground();

    /**
     * Asks the app to sign in again after the broker's session expired.
     */
    void loginByFcAction();

    String getSessionId();

    String getUserId();

    /**
     * Whether the upload of filename for bizCode is to be confirmed with the server.
     */
    boolean confirmToServer(String bizCode, String filename);

    String getAppKey();

    String getRequestHost();

    String getRequestPath(int requestPath);
}
