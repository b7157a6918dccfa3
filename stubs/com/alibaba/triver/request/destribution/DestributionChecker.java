package com.alibaba.triver.request.destribution;

import java.io.Serializable;

/** Stand-in for the mini-app container kit (triver) SDK: DestributionChecker, with what the app calls. */
public class DestributionChecker {
    public Object check(String string, Serializable serializable, Object arg) {
        return null;
    }
    public void onSuccess() {
    }

    public static class DestributionCallBack {
        public void onSuccess() {
        }
    }
}
