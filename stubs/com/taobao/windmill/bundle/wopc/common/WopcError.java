package com.taobao.windmill.bundle.wopc.common;

/** Stand-in for the mini-app bundle container (windmill) SDK: WopcError, with what the app calls. */
public class WopcError {

    public static class ErrorType {
    }
}
