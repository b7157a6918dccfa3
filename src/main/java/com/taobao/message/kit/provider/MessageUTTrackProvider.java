package com.taobao.message.kit.provider;

import java.util.Map;

/**
 * message ut track provider
 */
public interface MessageUTTrackProvider {

    /**
     * 上报IMMonitor
     *
     * @param name
     * @param map
     */
    void onIMMonitorReport(String name, Map<String, String> map);

    /**
     * message fail
     *
     * @param source
     * @param sender
     * @param receiver
     * @param localCode
     * @param clientMsgId
     * @param uid
     * @param msgSeq
     * @param times
     */
    void onMessageSendFail(String source, String sender, String receiver, String localCode, String clientMsgId, String uid, String msgSeq, String times);

    /**
     * message success
     *
     * @param source
     * @param sender
     * @param receiver
     * @param localCode
     * @param clientMsgId
     * @param uid
     * @param msgSeq
     * @param times
     */
    void onMessageSendSuccess(String source, String sender, String receiver, String localCode, String clientMsgId, String uid, String msgSeq, String times);

    /**
     * 接收agoo消息
     *
     * @param source
     * @param sender
     * @param receiver
     * @param localCode
     * @param msgId
     */
    void onMessageAgooReceive(String source, String sender, String receiver, String localCode, String msgId);

    /**
     * 接收ACCS消息
     *
     * @param source
     * @param sender
     * @param receiver
     * @param localCode
     * @param msgId
     * @param traceId
     */
    void onMessageAccsReceive(String source, String sender, String receiver, String localCode, String msgId, String traceId);

    /**
     * onOpenPush
     *
     * @param receiver
     * @param localCode
     */
    void onOpenPush(String receiver, String localCode);

    /**
     * onDeletePush
     */
    void onDeletePush();
}
