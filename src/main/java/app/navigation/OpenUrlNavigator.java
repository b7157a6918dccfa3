/*
 * Adapts the open-URL event interface to the router: both overloads look up INavigatorService and
 * forward the context, the URL and, in the second overload, the Bundle to it.
 */
package app.navigation;

import android.content.Context;
import android.os.Bundle;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

public class OpenUrlNavigator implements IOpenUrlEventProvider {

    @Override
    public boolean navigate(Context context, String url) {
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (navigatorService != null) {
            return navigatorService.navigate(context, url);
        }
        // Without a registered navigator service the URL is not opened and false is reported.
        return false;
    }

    @Override
    public boolean navigate(Context context, String url, Bundle bundle) {
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (navigatorService != null) {
            return navigatorService.navigate(context, url, bundle);
        }
        return false;
    }
}
