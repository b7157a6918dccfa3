/*
 * Declares, without bodies, the calls the app makes on a mini-app's container context, such as
 * storage, share info, manifest, nav bar, runtime instance and launch state.
 */
package com.taobao.windmill.bundle.container.context;

import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.rt.runtime.AppInstance;
import java.util.Map;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLContext, with what the app calls. */
public interface IWMLContext {
    Object addPerLog(String string);
    void addShareInfo(String string, ShareInfoModel shareInfoModel);
    String buildBundleUrl(String string, boolean flag);
    ShareInfoModel findShareInfo(String string);
    Map<String, Object> getActionSheet();
    AppCodeModel getAppCode();
    AppInfoModel getAppInfo();
    Object getAppLauncher();
    long getAppPerfInitTime();
    int getBackStackCount();
    String getBundleUrl(String string);
    String getContextId();
    INavBarBridge getCurrentNavBar();
    String getDataPrefetchUrl();
    Map<String, Object> getDrawerInfo();
    String getFirstPageCode();
    Object getLocalStorage(String string);
    WMLAppManifest getManifest();
    Object getMemoryStorage(String string);
    Map<String, Object> getNavigationBarMenu();
    AppInstance getRuntimeInstance();
    ShareInfoModel getShareInfo(String string);
    String getTraceId();
    void hideProgress();
    boolean isAppJsJobFinish();
    boolean isRecentlyInit();
    void onRenderSuccess();
    void putLocalStorage(String string, Object arg);
    void putMemoryStorage(String string, Object arg);
    void sendGlobalEvent(Object arg);
    void setActionSheet(Map<String, Object> map);
    void setAppValid(boolean flag);
    void setDrawerInfo(Map<String, Object> map);
    void setNavigationBarMenu(Map<String, Object> map);
    void setRecentlyInit(boolean flag);
}
