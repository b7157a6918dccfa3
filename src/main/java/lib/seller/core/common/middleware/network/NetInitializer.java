package lib.seller.core.common.middleware.network;

import android.content.Context;

import com.global.seller.center.foundation.session.LoginModule;

import app.mtop.MtopRequestBuilder;

/**
 * Readies the gateway for a screen that signs in: the session the login module holds is handed to
 * the request builder, as the app's start does.
 */
public class NetInitializer {

    public static void init(Context context) {
        MtopRequestBuilder.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());
    }
}
