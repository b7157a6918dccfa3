/*
 * Base for remote authorization implementations: subclasses supply four abstract operations that
 * take an AuthParam. The deprecated IRemoteAuth methods are either routed to doAuthorize or return
 * fixed values.
 */
package remote.auth;

import com.taobao.tao.remotebusiness.auth.AuthListener;
import com.taobao.tao.remotebusiness.auth.IRemoteAuth;

public abstract class BaseRemoteAuth implements IRemoteAuth {

    public abstract void doAuthorize(AuthParam authParam, AuthListener listener);

    public abstract String buildAuthKey(AuthParam authParam);

    public abstract boolean isLoginRequired(AuthParam authParam);

    public abstract boolean isAuthSatisfied(AuthParam authParam);

    @Override
    @Deprecated
    public void authorize(String bizParam, String apiInfo, String failInfo, boolean showAuthUI, AuthListener listener) {
        // Passing null as openAppKey makes the AuthParam use DEFAULT_AUTH.
        AuthParam param = new AuthParam(null, bizParam, showAuthUI);
        param.apiInfo = apiInfo;
        param.failInfo = failInfo;
        doAuthorize(param, listener);
    }

    /**
     * This method and the next two return constants (null, false and false), whatever state a
     * subclass holds.
     */
    @Override
    @Deprecated
    public String getAuthToken() {
        return null;
    }

    @Override
    @Deprecated
    public boolean isAuthInfoValid() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isAuthorizing() {
        return false;
    }
}
