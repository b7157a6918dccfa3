/*
 * Registers a push-channel data listener that forwards each delivered payload to the messaging
 * kit's push connection. The payload bytes, data id and user id go into a map under "data",
 * "dataId" and "userId", which is passed with the service id to onReceive. Only data events are
 * forwarded; the bind, send, response, connection and anti-brush callbacks do nothing.
 */
package com.global.seller.center.business.message.connection;

import com.global.seller.center.middleware.agoo.AgooHelper;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the push channel to the messaging kit: data the channel delivers for a service goes to the
 * kit's push connection (type 2), which hands it to the receiver of that service.
 */
public class ConnectionInitializer {

    public static final int ACCS_CONNECTION = 2;

    /**
     * Read and set only inside the synchronized init, so repeated or concurrent calls add just one
     * listener.
     */
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AgooHelper.getAccsDataListeners().add(new AccsDataListener() {
            @Override
            public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
                // Looked up on every delivery; data that arrives before the kit has a type-2
                // connection is dropped.
                IBaseConnectionAdapter connection = ConnectionAdapterManager.instance().getConnection(ACCS_CONNECTION);
                if (connection != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("data", data);
                    params.put("dataId", dataId);
                    params.put("userId", userId);
                    connection.onReceive(serviceId, params);
                }
            }

            @Override
            public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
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
        });
    }
}
