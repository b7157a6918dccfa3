package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: CreateParams, with what the app calls. */
public class CreateParams {
    public Object containerHeight;
    public Object containerWidth;
    public String createUrl;
    public Bundle startParams;
    public Object useForEmbed;
}
