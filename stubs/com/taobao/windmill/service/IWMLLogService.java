package com.taobao.windmill.service;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLLogService, with what the app calls. */
public interface IWMLLogService {
    default void loge(String string, String string2) {
    }
}
