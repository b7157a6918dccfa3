/*
 * Abstract base for ACCS data listeners. Every received push is packed into a map and handed to
 * the connection that ConnectionAdapterManager returns for key 2. Every other ACCS callback is
 * left empty, so subclasses override only the callbacks they care about.
 */
package com.taobao.message.platform.init;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import java.util.HashMap;
import java.util.Map;

public abstract class IMAccsDataListener implements AccsDataListener {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
        // The raw byte payload goes in unchanged under the key "data". It sits next to the
        // serviceId, userId, dataId and extraInfo it arrived with.
        Map<String, Object> data = new HashMap<>();
        data.put("serviceId", serviceId);
        data.put("userId", userId);
        data.put("dataId", dataId);
        data.put("data", bytes);
        data.put("extraInfo", extraInfo);
        // The connection is looked up on every push rather than cached, so a connection registered
        // later is still picked up.
        ConnectionAdapterManager.instance().getConnection(2).onReceive(serviceId, data);
    }

    /**
     * The bind, unbind, send, response, connection and anti-brush callbacks all do nothing here.
     */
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
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {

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
}
