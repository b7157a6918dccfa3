package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareController, with what the app calls. */
public class PrepareController {
    public void moveToError(PrepareException prepareException) {
    }
    public void moveToNext() {
    }
    public void postTimeOut(Object arg) {
    }
}
