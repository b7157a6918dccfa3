/*
 * An ACCS service that passes each callback on to every listener returned by
 * AgooHelper.getAccsDataListeners(). Each forwarding loop holds that collection's monitor while it
 * iterates and skips null entries. An exception from any listener ends the loop for that event, so
 * the listeners after it are not called, and the exception is printed. Before forwarding, onData
 * also parses the payload as UTF-8 JSON and records receive and in-app exposure tracking when a
 * syncBody carries a messageId.
 */
package com.global.seller.center.middleware.agoo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

/**
 * Description : ACCS service, forwards callbacks to the registered data listeners
 *
 */
public class LazadaAccsService extends TaoBaseService {
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        LogHelper.warn(LZDLogBase.Module.IM, "TaobaoPushService", "AccsService Bind");
        try {
            // Locks the object returned by getAccsDataListeners() and iterates its getListeners()
            // while holding that lock.
            synchronized (AgooHelper.getAccsDataListeners()) {
                for (AccsDataListener keyListener : AgooHelper.getAccsDataListeners().getListeners()) {
                    if (keyListener != null) {
                        keyListener.onBind(serviceId, errorCode, extraInfo);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        try {
            // For example, {"syncBody":{"accountId":"a1","messageId":"m1"}} tracks receive and
            // exposure for ("a1", "m1", "0"). A payload that is not JSON, or has no syncBody or
            // messageId, records nothing.
            JSONObject receiveMessage = JSON.parseObject(new String(data, "UTF-8"));
            if (receiveMessage.containsKey("syncBody")) {
                JSONObject syncBody = receiveMessage.getJSONObject("syncBody");
                if (syncBody.containsKey("messageId")) {
                    String accountId = syncBody.getString("accountId");
                    String messageId = syncBody.getString("messageId");

                    // Type "0" is the same value LazadaAgooService passes when message exts are
                    // present.
                    AgooPushTracker.trackPushReceive(accountId, messageId, "0");
                    AgooPushTracker.trackInappPushExposure(accountId, messageId, "0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info("TaobaoPushService", "onData: data=" + e.getMessage());
        }

        // Decodes with the platform default charset for logging, while the parse above names UTF-8
        // explicitly.
        LogHelper.debug("TaobaoPushService", "onData: serviceId=" + serviceId + " | userId=" + userId + " | " +
                "dataId=" + dataId + "data= " + new String(data));
        try {
            synchronized (AgooHelper.getAccsDataListeners()) {
                // Each non-null listener gets the raw bytes as received, whether or not parsing
                // succeeded.
                for (AccsDataListener keyListener : AgooHelper.getAccsDataListeners().getListeners()) {
                    if (keyListener != null) {
                        keyListener.onData(serviceId, userId, dataId, data, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int code, byte[] response, ExtraInfo extraInfo) {
        // Logs the response decoded as text, then forwards it under the same locking and skip
        // rules as onData.
        LogHelper.debug("TaobaoPushService", "onResponse: serviceId= " + serviceId + " | dataId=" + dataId + " | " +
                "errorCode=" + code + " | response=" + new String(response));
        try {
            synchronized (AgooHelper.getAccsDataListeners()) {
                for (AccsDataListener keyListener : AgooHelper.getAccsDataListeners().getListeners()) {
                    if (keyListener != null) {
                        keyListener.onResponse(serviceId, dataId, code, response, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int code, ExtraInfo extraInfo) {
        // Forwards the send result code to each listener in turn.
        LogHelper.debug("TaobaoPushService", "onSendData: serviceId= " + serviceId + " | dataId=" + dataId + " | " +
                "errorCode=" + code);
        try {
            synchronized (AgooHelper.getAccsDataListeners()) {
                for (AccsDataListener keyListener : AgooHelper.getAccsDataListeners().getListeners()) {
                    if (keyListener != null) {
                        keyListener.onSendData(serviceId, dataId, code, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Forwards unbind results the same way as onBind.
        LogHelper.debug("TaobaoPushService", "onUnbind: serviceId= " + serviceId + " | errorCode=" + errorCode);
        try {
            synchronized (AgooHelper.getAccsDataListeners()) {
                for (AccsDataListener keyListener : AgooHelper.getAccsDataListeners().getListeners()) {
                    if (keyListener != null) {
                        keyListener.onUnbind(serviceId, errorCode, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
