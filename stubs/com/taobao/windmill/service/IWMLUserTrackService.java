package com.taobao.windmill.service;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLUserTrackService, with what the app calls. */
public interface IWMLUserTrackService {
    default void onAppLaunched(String string) {
    }
}
