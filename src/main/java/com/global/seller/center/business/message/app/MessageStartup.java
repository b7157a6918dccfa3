package com.global.seller.center.business.message.app;

import android.text.TextUtils;

import com.taobao.message.platform.MessageInitializer;

import java.util.Collections;

import account.AccountProvider;
import app.context.AppContext2;

/**
 * The last step of the messaging setup: messaging starts for the seller who is signed in (a later
 * sign-in starts it through the login callback).
 */
public class MessageStartup {

    private static final MessageStartup INSTANCE = new MessageStartup();

    public static MessageStartup getInstance() {
        return INSTANCE;
    }

    public void run() {
        String identifier = AccountProvider.getIdentifier();
        if (AppContext2.getLoginInterface() != null && AppContext2.getLoginInterface().isLogin() && !TextUtils.isEmpty(identifier)) {
            MessageInitializer.start(Collections.singletonList(identifier));
        }
    }
}
