package com.alibaba.ariver.console.view;

import android.view.View;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: IConsoleView, with what the app calls. */
public interface IConsoleView {
    void destroy();
    View getView();
    void sendMsg(String string, JSONObject jSONObject);
}
