package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;
import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: IApmCollect, with what the app calls. */
public interface IApmCollect {
    ApmModel getCurrentData(Context context, int value);
    void setup();
    void tearDown();
}
