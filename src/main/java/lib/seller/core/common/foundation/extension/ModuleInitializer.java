package lib.seller.core.common.foundation.extension;

import android.content.Context;

import com.sc.lazada.app.App;

import app.bundle.BundleManager;

/**
 * Readies the app's modules (bundles) for a screen that signs in: when none is registered yet, the
 * app's delegate registers and initializes them, as the app's start does.
 */
public class ModuleInitializer {

    public static void init(Context context) {
        if (BundleManager.getInstance().bundles.isEmpty() && context.getApplicationContext() instanceof App) {
            ((App) context.getApplicationContext()).delegate.initAppModules(context.getApplicationContext());
        }
    }
}
