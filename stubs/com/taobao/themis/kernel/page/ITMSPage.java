package com.taobao.themis.kernel.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.ability.TMSJSAPIHandler;
import com.taobao.themis.kernel.container.context.PageContext;
import com.taobao.themis.kernel.runtime.TMSRenderProtocol;

import themis.params.PageStartParams;

/** Stand-in for the mini-app container (themis) SDK: ITMSPage, with what the app calls. */
public interface ITMSPage {

    void addRenderListener(RenderListener listener);

    void bindContext(PageContext pageContext);

    void destroy();

    void execJSToRender(byte[] script, String name);

    void execJSToRender(String script, String name);

    Bitmap getCurrentPageSnapshot();

    TMSInstance getInstance();

    TMSJSAPIHandler getJSHandler();

    PageContext getPageContext();

    PageStartParams getPageStartParams();

    String getPageUrl();

    TMSRenderProtocol getRender();

    String getToken();

    View getView();

    boolean isDestroyed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNodeExit();

    void onPause();

    void onResume();

    void requestLayout();

    void sendEventToRender(String event, JSONObject param);

    void sendEventToRender(String event, JSONArray params);

    public interface RenderListener {
        void onRenderSuccess();
    }
}
