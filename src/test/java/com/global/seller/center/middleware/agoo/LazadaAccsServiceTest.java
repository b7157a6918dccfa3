/*
 * Registers a recording listener on the shared listener list from AgooHelper. It then drives a
 * Robolectric-built LazadaAccsService through one bind and two data deliveries, and checks that
 * the listener saw every call in order with the payload unchanged. The listener list is static
 * state shared across tests. The listener is therefore added before the try block and removed in
 * the finally block, so later tests never receive these calls even when an assertion fails.
 */
package com.global.seller.center.middleware.agoo;

import static org.junit.Assert.assertEquals;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Data the ACCS channel delivers to the app's service reaches every registered listener as sent, whether or not it
 * parses as a tracked message.
 */
@RunWith(RobolectricTestRunner.class)
public class LazadaAccsServiceTest {

    @Test
    public void channelDataReachesTheListenersAsSent() {
        // Each callback appends one flattened string, so a single list equality checks both the
        // content and the order of the calls.
        List<String> heard = new ArrayList<>();
        AccsDataListener listener = new AccsDataListener() {
            @Override
            public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
                // Decoding with UTF-8, the charset the test encodes with, turns an unchanged
                // payload back into exactly the text that was sent.
                heard.add(serviceId + "|" + dataId + "|" + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                heard.add("bind " + serviceId + " " + errorCode);
            }

            @Override
            public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            }

            @Override
            public void onAntiBrush(boolean allowed, TaoBaseService.ExtraInfo extraInfo) {
            }
        };
        AgooHelper.getAccsDataListeners().add(listener);
        try {
            // Building and creating the service through Robolectric runs its lifecycle as on a
            // device before any callback is invoked on it.
            LazadaAccsService service = Robolectric.buildService(LazadaAccsService.class).create().get();
            service.onBind("im", 200, null);
            // A well-formed body with a message id and an account id, sent next to a non-JSON
            // payload, shows that both shapes reach the listeners.
            String tracked = "{\"syncBody\":{\"messageId\":\"m-1\",\"accountId\":\"a-1\"}}";
            service.onData("im", "u1", "d1", tracked.getBytes(StandardCharsets.UTF_8), null);
            service.onData("im", "u1", "d2", "not json".getBytes(StandardCharsets.UTF_8), null);

            // Expected order is the bind record first, then d1 and d2 as sent; the empty callbacks
            // add nothing to the list.
            assertEquals(List.of("bind im 200", "im|d1|" + tracked, "im|d2|not json"), heard);
        } finally {
            AgooHelper.getAccsDataListeners().remove(listener);
        }
    }
}
