/*
 * Three boolean hooks, each given the same generic send-parameter object at a differently named
 * stage.
 */
package com.taobao.message.ripple.listener;

public interface SendMessageHookListener<PARAM> {

    boolean hookBeforeSendRemote(PARAM sendMessageParam);

    boolean hookBeforeUpdateRemoteData(PARAM sendMessageParam);

    boolean hookBeforeSaveToLocalDB(PARAM sendMessageParam);

}
