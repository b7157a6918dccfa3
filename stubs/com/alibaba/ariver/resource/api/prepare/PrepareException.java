package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareException, with what the app calls. */
public class PrepareException extends RuntimeException {
    public PrepareException() {
    }
    public PrepareException(String string, String string2) {
    }
    public PrepareException(String string) {
    }
    public PrepareException(String string, String string2, Throwable throwable) {
    }
}
