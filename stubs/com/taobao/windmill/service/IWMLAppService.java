package com.taobao.windmill.service;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLAppService, with what the app calls. */
public interface IWMLAppService {
    default void closeApp(String string, String string2) {
    }

    public static class Result {
    }
}
