package com.alibaba.triver.request.limit;

/** Stand-in for the mini-app container kit (triver) SDK: AppOpenLimitClient, with what the app calls. */
public class AppOpenLimitClient {
    public <R> R d(Object arg) {
        return null;
    }

    public static class AppOpenLimitParam {
        public AppOpenLimitParam() {
        }
        public AppOpenLimitParam(String string, Object arg) {
        }
    }
}
