package com.global.seller.center.business.message.app.init;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;

/**
 * The main account of the signed-in seller (a sub-account works for it): the one the session holds
 * since sign-in, else the user itself.
 */
public class LazadaMasterAccountProvider {

    public static volatile String masterId;

    public static String getMasterId() {
        if (TextUtils.isEmpty(masterId)) {
            fetchMasterId();
        }
        return masterId;
    }

    /** Takes the main account from the session. */
    public static void fetchMasterId() {
        String id = LoginModule.getInstance().getMasterId();
        masterId = TextUtils.isEmpty(id) ? LoginModule.getInstance().getUserId() : id;
    }

    /** After a switch of account. */
    public static void refresh() {
        masterId = null;
        fetchMasterId();
    }
}
