package com.taobao.themis.kernel.runtime;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container (themis) SDK: TMSRenderProtocol, with what the app calls. */
public interface TMSRenderProtocol {

    void render(TMSRenderListener listener);

    void execJSToRender(byte[] script, String name);

    void execJSToRender(String script, String name);

    Bitmap getCurrentPageSnapshot();

    View getView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void requestLayout();

    void fireEvent(String event, JSONObject param);

    void fireEvent(String event, JSONArray params);

    void destroy();
}
