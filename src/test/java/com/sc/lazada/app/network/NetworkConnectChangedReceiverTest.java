/*
 * Checks that the connectivity receiver turns each connectivity broadcast into a status number for
 * its listener. A helper rewrites the active network's capabilities in Robolectric's connectivity
 * shadow. The test then sends a broadcast and drains the main looper, so the registered receiver
 * runs before the next case. The listener collects its values in order, and they are compared with
 * the expected sequence at the end.
 */
package com.sc.lazada.app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConnectChangedReceiverTest {

    /**
     * Replaces the active network's capabilities with a fresh set that holds exactly the given
     * transports. Each case therefore starts without the previous case's transports instead of
     * adding to them.
     */
    private static void setTransports(int... transports) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Registered for connectivity changes as the intranet check registers it: each broadcast hands
     * the listener 3 on Wi-Fi, 2 on cellular, 1 on both and 0 on any other transport.
     */
    @Test
    public void broadcastHandsTheListenerTheNetworkStatus() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> seen = new ArrayList<>();
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        receiver.setNetworkListener(seen::add);
        // The receiver is registered on the application, so the broadcasts sent through the same
        // application reach it.
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        int[][] cases = {
                {NetworkCapabilities.TRANSPORT_WIFI},
                {NetworkCapabilities.TRANSPORT_CELLULAR},
                {NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI},
                {NetworkCapabilities.TRANSPORT_ETHERNET},
        };
        // Each case sets transports, broadcasts and drains the main looper before the next case,
        // so the receiver reads this case's capabilities before they are replaced. The four cases
        // must yield 3, 2, 1, 0 in that order.
        for (int[] transports : cases) {
            setTransports(transports);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(3, 2, 1, 0), seen);
        // With a null context the availability check is expected to answer Boolean.FALSE rather
        // than throw.
        assertEquals(Boolean.FALSE, receiver.isNetworkAvailable(null));
    }
}
