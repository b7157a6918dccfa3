package lib.seller.core.common.foundation.main;

import android.content.Context;

import com.global.seller.center.foundation.session.LoginModule;

/**
 * Readies the login module for a screen that signs in: the saved accounts are read, as the app's
 * start does (the module reads them once).
 */
public class LoginInitializer {

    public static void init(Context context) {
        LoginModule.getInstance().init();
    }
}
