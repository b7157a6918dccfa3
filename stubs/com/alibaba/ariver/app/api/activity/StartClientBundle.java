package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: StartClientBundle, with what the app calls. */
public class StartClientBundle {
    public Bundle sceneParams;
    public Object startAction;
    public Bundle startParams;
    public long startToken;
}
