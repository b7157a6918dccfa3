/*
 * Checks receiver registration on the base activity while ReceiverMgr is enabled. Two receivers on
 * one action both get a broadcast, and unregistering one leaves the other registered.
 * ReceiverMgr's enabled flag is static, so tearDown switches it off again for later tests.
 */
package com.zalnotra.android.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.anr.ReceiverMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazBaseActivityTest {

    /**
     * Names of the receivers, in the order their onReceive ran.
     */
    private final List<String> received = new ArrayList<>();

    private BroadcastReceiver receiver(final String name) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name);
            }
        };
    }

    @After
    public void tearDown() {
        ReceiverMgr.setEnabled(false);
    }

    @Test
    public void receiversGoThroughDispatchesAndUnregisteringOneKeepsTheOther() {
        ReceiverMgr.setEnabled(true);
        ActivityController<LazBaseActivity> controller = Robolectric.buildActivity(LazBaseActivity.class);
        // The theme is set on the created instance before setup(), so it is in place when onCreate
        // runs.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LazBaseActivity activity = controller.setup().get();
        Handler main = new Handler(Looper.getMainLooper());
        BroadcastReceiver first = receiver("first");
        BroadcastReceiver second = receiver("second");
        // Both receivers take a main-looper handler, so their onReceive runs when the main looper
        // is idled.
        activity.registerReceiver(first, new IntentFilter("zal.test"), null, main);
        activity.registerReceiver(second, new IntentFilter("zal.test"), null, main);

        activity.sendBroadcast(new Intent("zal.test"));
        shadowOf(Looper.getMainLooper()).idle();
        // Sorted so the assertion does not depend on which receiver ran first.
        received.sort(null);
        assertEquals("[first, second]", received.toString());

        received.clear();
        // Once first is unregistered, only second must still get the action.
        activity.unregisterReceiver(first);
        activity.sendBroadcast(new Intent("zal.test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[second]", received.toString());
    }
}
