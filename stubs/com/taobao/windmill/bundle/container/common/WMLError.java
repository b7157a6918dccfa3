package com.taobao.windmill.bundle.container.common;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLError, with what the app calls. */
public class WMLError {

    public static class ErrorType {
    }
}
