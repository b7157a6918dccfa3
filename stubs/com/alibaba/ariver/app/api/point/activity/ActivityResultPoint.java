package com.alibaba.ariver.app.api.point.activity;

import android.content.Intent;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ActivityResultPoint, with what the app calls. */
public interface ActivityResultPoint extends Extension {
    void onActivityResult(int value, int value2, Intent intent);
}
