/*
 * Keeps a process-wide list of login callbacks without duplicates. It calls each callback in
 * registration order with the user id after a sign-in and before a sign-out.
 */
package app.login2;

import com.global.seller.center.middleware.agoo.login.LoginCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered callbacks about sign-ins and sign-outs.
 */
public class LoginCallbackExecutor {

    private static final LoginCallbackExecutor INSTANCE = new LoginCallbackExecutor();

    public final List<LoginCallback> callbacks = new CopyOnWriteArrayList<>();

    public static LoginCallbackExecutor getInstance() {
        return INSTANCE;
    }

    public void addCallback(LoginCallback callback) {
        // A null callback is ignored, and one already present is not added again, so it is called
        // once per event.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LoginCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyLogin(String userId) {
        // Because the list is copy-on-write, a callback may add or remove callbacks during a
        // notification; such a change takes effect from the next notification.
        for (LoginCallback callback : callbacks) {
            callback.onPostLogin(userId);
        }
    }

    public void notifyLogout(String userId) {
        for (LoginCallback callback : callbacks) {
            callback.onPreLogout(userId);
        }
    }
}
