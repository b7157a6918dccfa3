/*
 * Each renderer method returns null or does nothing, and RenderListener only declares the render
 * callbacks.
 */
package com.taobao.windmill.rt.render;

import android.content.Context;
import android.view.View;
import com.taobao.windmill.rt.runtime.AppInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppRenderer, with what the app calls. */
public class AppRenderer {
    public Object getPageId() {
        return null;
    }
    public View getRootView() {
        return null;
    }
    public void render(Object arg) {
    }
    public void renderReady() {
    }
    public void setContext(Context context) {
    }
    public void setRenderListener(Object arg) {
    }

    public interface RenderListener {
        String fetchLocal(String string, AppInstance.WMLocalResType wMLocalResType);
        void onAddView(View view);
        void onException(String string, String string2, String string3);
        void onRefreshSuccess(String string, int value, int value2);
        void onRenderError(String string, String string2, String string3);
        void onRenderSuccess(String string, View view, int value, int value2, Object[] objects);
        void onTitleChanged(String string, String string2);
        void onUCError(String string, String string2, String string3);
    }
}
