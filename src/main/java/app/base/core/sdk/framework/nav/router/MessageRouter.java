/*
 * Sends message links to the navigator found in the service locator, using the application context
 * from the context holder.
 */
package app.base.core.sdk.framework.nav.router;

import android.text.TextUtils;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

/**
 * Opens the addresses that messages link to, through the app's navigator.
 */
public class MessageRouter {

    private static final MessageRouter INSTANCE = new MessageRouter();

    public static MessageRouter getInstance() {
        return INSTANCE;
    }

    public void route(String url) {
        // A null or empty URL is dropped, and when no navigator is registered the link is dropped
        // without any error.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (navigator != null) {
            navigator.navigate(AppContextHolder.getContext(), url);
        }
    }
}
