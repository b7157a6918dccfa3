// Stand-in for the mtop gateway SDK's business layer (no registry serves it): the authorization hook the
// app hands the gateway.
package com.taobao.tao.remotebusiness.auth;

public interface IRemoteAuth {
    void authorize(String bizParam, String apiInfo, String failInfo, boolean showAuthUI, AuthListener listener);

    String getAuthToken();

    boolean isAuthInfoValid();

    boolean isAuthorizing();
}
