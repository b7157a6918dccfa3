/*
 * A Robolectric test of GoogleReferrerReceiver driven by real broadcasts. broadcast() sends the
 * store's INSTALL_REFERRER action to this app's package, with or without a "referrer" extra, then
 * drains the main looper so the receiver has run. The result is read from the CpxPrefs string
 * under "sp_key_referrer_receiver".
 */
package com.sc.lazada.app.cpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import app.context.AppContext2;
import app.tracking.CpxPrefs;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleReferrerReceiverTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    private static void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric delivers broadcasts through the main looper, so idling runs the receiver
        // before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** {@link GoogleReferrerReceiver}: the store's install referrer is taken once; a broadcast without one is ignored. */
    @Test
    public void installReferrerIsRecordedOnlyWhenGiven() {
        // With no referrer extra the flag stays null or empty, so a bare broadcast records
        // nothing.
        broadcast(null);
        assertTrue(TextUtils.isEmpty(CpxPrefs.getStringPref("sp_key_referrer_receiver")));

        // Given a referrer, the pref holds the string "true", a marker that one was taken, not the
        // referrer text.
        broadcast("utm_source%3Dstore");
        assertEquals("true", CpxPrefs.getStringPref("sp_key_referrer_receiver"));
    }
}
