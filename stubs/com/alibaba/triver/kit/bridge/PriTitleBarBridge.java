package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: PriTitleBarBridge, with what the app calls. */
public class PriTitleBarBridge {
    public void addGaussianBlur(Context context, View view) {
    }
}
