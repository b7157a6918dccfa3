/*
 * Static helpers that resolve an app launch from its start token, an App or a Page. The App and
 * AppModel come from the AppManager service, while the app record with its start and scene
 * parameters comes from RVMain. A session id lives in the start parameters under "sessionId",
 * falls back to "DEFAULT_SESSION" when no parameters can be found, and is written only once. The
 * start-token getters return 0 when nothing is available.
 */
package com.alibaba.garbero.kit.api.utils;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.Serializable;

public class AppManagerUtils implements Serializable {

    @Nullable
    public static App findAppByToken(long token) {
        // RVProxy may yield no AppManager, in which case no lookup is made; a node that is found
        // is cast to AppNode.
        @Nullable AppManager appManager = RVProxy.get(AppManager.class);
        if (appManager != null) {
            return (AppNode)appManager.findAppByToken(token);
        } else {
            return null;
        }
    }

    @Nullable
    public static String findAppIdByToken(long token) {
        final RVAppRecord appRecord = getAppRecord(token);
        if (appRecord != null) {
            return appRecord.getAppId();
        }
        return null;
    }

    @Nullable
    public static AppModel findAppModelByToken(long token) {
        @Nullable AppManager appManager = RVProxy.get(AppManager.class);
        if (appManager != null) {
            @Nullable DataNode appNode = appManager.findAppByToken(token);
            if (appNode != null) {
                // The AppModel is read from the node's data by its class.
                return appNode.getData(AppModel.class);
            }
        }
        return null;
    }

    @Nullable
    public static RVAppRecord getAppRecord(long token) {
        @Nullable RVAppRecord appRecord = RVMain.getAppRecord(token);
        return appRecord;
    }

    @Nullable
    public static Bundle findSceneParamsByToken(long token) {
        final RVAppRecord appRecord = getAppRecord(token);
        return appRecord != null ? appRecord.getSceneParams() : null;
    }

    @Nullable
    public static Bundle findStartParamsByToken(long token) {
        final RVAppRecord appRecord = getAppRecord(token);
        return appRecord != null ? appRecord.getStartParams() : null;
    }

    /**
     * Null params yield "DEFAULT_SESSION", but params that lack the key yield null from
     * Bundle.getString.
     */
    @Nullable
    public static String getSessionId(Bundle startParams) {
        if (startParams != null) {
            return startParams.getString("sessionId");
        } else {
            return "DEFAULT_SESSION";
        }
    }

    @Nullable
    public static String getSessionId(long startToken) {
        Bundle startParams = findStartParamsByToken(startToken);
        return getSessionId(startParams);
    }

    /**
     * Write-once: an existing "sessionId" is kept, so setSessionId("a", p) followed by
     * setSessionId("b", p) leaves "a"; null params are ignored.
     */
    public static void setSessionId(String sessionId, Bundle startParams) {
        if (startParams != null) {
            if (startParams.containsKey("sessionId")) {
                return;
            }
            startParams.putString("sessionId", sessionId);
        }
    }

    /**
     * The same write-once rule, applied to the start params found for the token; an unknown token
     * changes nothing.
     */
    public static void setSessionId(String sessionId, long startToken) {
        Bundle startParams = findStartParamsByToken(startToken);
        if (startParams != null) {
            if (startParams.containsKey("sessionId")) {
                return;
            }
            startParams.putString("sessionId", sessionId);
        }
    }

    @Nullable
    public static RVAppRecord getAppRecord(App app) {
        if (app != null) {
            return getAppRecord(app.getStartToken());
        }
        return null;
    }

    @Nullable
    public static RVAppRecord getAppRecord(Page page) {
        // Both the page and its App must be present to reach a token.
        if (page != null && page.getApp() != null) {
            return getAppRecord(page.getApp().getStartToken());
        }
        return null;
    }

    @Nullable
    public static String getSessionId(App app) {
        if (app != null) {
            return getSessionId(app.getStartParams());
        }
        return "DEFAULT_SESSION";
    }

    /**
     * A page without an App falls through to getSessionId(App) and gets "DEFAULT_SESSION".
     */
    @Nullable
    public static String getSessionId(Page page) {
        if (page != null) {
            return getSessionId(page.getApp());
        }
        return "DEFAULT_SESSION";
    }

    /**
     * Bundle.getLong returns 0 when "startToken" is absent, the same value returned for null
     * params.
     */
    public static long getStartTokenByScene(Bundle sceneParams){
        if(sceneParams != null){
            return sceneParams.getLong("startToken");
        }
        return 0;
    }

    public static long getStartToken(App app){
        if(app != null){
            return app.getStartToken();
        }
        return 0;
    }

    public static long getStartToken(Page page){
        if(page != null && page.getApp() != null){
            return page.getApp().getStartToken();
        }
        return 0;
    }

}
