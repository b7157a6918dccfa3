package com.alibaba.triver.support.ui.auth.newsetting;

import android.app.Activity;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;

/** Stand-in for the mini-app container kit (triver) SDK: NewSettingRender, with what the app calls. */
public class NewSettingRender implements Render {
    public NewSettingRender() {
    }
    public NewSettingRender(RVEngine rVEngine, Activity activity, Page page, CreateParams createParams) {
    }
}
