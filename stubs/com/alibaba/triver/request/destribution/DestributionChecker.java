package com.alibaba.triver.request.destribution;

/** Stand-in for the mini-app container kit (triver) SDK: DestributionChecker, with what the app calls. */
public class DestributionChecker {
    public void onSuccess() {
    }

    public static class DestributionCallBack {
        public void onSuccess() {
        }
    }
}
