package com.alibaba.triver.kit.error;

import android.os.Bundle;

/** Stand-in for the mini-app container kit (triver) SDK: ErrorGuideParams, with what the app calls. */
public class ErrorGuideParams {
    public Object errorCode;

    public ErrorGuideParams() {
    }
    public ErrorGuideParams(String string, Bundle bundle) {
    }
}
