/*
 * Serves as the bridge permission gate for one page. It delegates each check to a permission
 * manager, logs every outcome, and reports failed checks to the flow monitor and the remote log.
 * needPermissionCheck is the only place that creates permissionManager, so it must run before
 * checkPermission, bizCheckPermission, asyncCheckPermission or manageAccessorGroup, which all call
 * the manager directly. The page is supplied through setNode and may be null, in which case the
 * logs carry empty app id and URI values.
 */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.security.BridgeAccessPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Accessor;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.api.security.Group;
import com.alibaba.ariver.kernel.api.security.Guard;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.PermissionSwitchUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.api.AppPermissionManager;
import com.alibaba.ariver.permission.api.PermissionManager;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.model.RVGroupInit;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;

import permission.PermissionBlocklist;

import java.lang.ref.WeakReference;
import java.util.List;

public class BridgeAccessExtension implements BridgeAccessPoint, NodeAware<Page> {

    /**
     * Filled by setNode. While null, flow logs record empty app id and page URI, and the
     * remote-log call throws inside its try block, where the error is caught.
     */
    public Page page = null;
    /**
     * Created on the first needPermissionCheck call and initialized with that call's accessor;
     * every later call reuses the same instance.
     */
    public PermissionManager permissionManager;

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }


    @Override
    public ApiPermissionCheckResult checkPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper) {
        ApiPermissionCheckResult checkResult = permissionManager.checkPermission(permission, accessor, nativeCallContext, bridgeResponseHelper);
        // The log key joins the call id, permission authority, accessor hash and result, for
        // example "12____camera____accessor345____check permission result=ALLOW".
        String key = nativeCallContext.getId() + "____" + permission.authority() + "____accessor" + accessor.hashCode() + "____check permission result=" + checkResult;
        RVLogger.d(":Permission", key);
        // ALLOW and IGNORE both count as success; any other result is logged and reported as a
        // failure.
        if (ApiPermissionCheckResult.ALLOW == checkResult || ApiPermissionCheckResult.IGNORE == checkResult) {
            RVProxy.get(RVMonitor.class).flowLog("CHECK_PERMISSION_SUCCESS", key, "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", null);
        } else {
            RVProxy.get(RVMonitor.class).flowLog("CHECK_PERMISSION_FAILED", key, "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", null);
            // Failure reporting is best-effort: a null page or a logging error is caught, so the
            // check result is still returned unchanged.
            try {
                JSONObject data = new JSONObject();
                data.put("info", key);
                ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create().eventLog(nativeCallContext.getName(), "CHECK_PERMISSION_FAILED", AppManagerUtils.getSessionId(page), data);
            } catch (Exception e) {
                RVLogger.d(":Permission", "CHECK_PERMISSION_FAILED 埋点失败");
            }
        }
        return checkResult;
    }

    @Override
    public boolean bizCheckPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper) {
        boolean grantResult = permissionManager.bizCheckPermission(permission, accessor, nativeCallContext, bridgeResponseHelper);
        // Uses the same key layout but a "#biz check" suffix, so business-level checks can be told
        // apart from standard checks in the logs.
        String key = nativeCallContext.getId() + "____" + permission.authority() + "____accessor" + accessor.hashCode() + "#biz check permission result=" + grantResult;
        RVLogger.d(":Permission", key);
        if (grantResult) {
            RVProxy.get(RVMonitor.class).flowLog("CHECK_PERMISSION_SUCCESS", key, "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", null);
        } else {
            RVProxy.get(RVMonitor.class).flowLog("CHECK_PERMISSION_FAILED", key, "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", null);
            try {
                JSONObject data = new JSONObject();
                data.put("info", key);
                ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create().eventLog(nativeCallContext.getName(), "CHECK_PERMISSION_FAILED", AppManagerUtils.getSessionId(page), data);
            } catch (Exception e) {
                RVLogger.d(":Permission", "CHECK_PERMISSION_FAILED 埋点失败");
            }
        }
        return grantResult;
    }

    @Override
    public boolean asyncCheckPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper) {
        boolean checkResult = permissionManager.asyncCheckPermission(permission, accessor, nativeCallContext, bridgeResponseHelper);
        // The async result is only written to the debug log; unlike the other checks, it is not
        // sent to the monitor or the remote log.
        String key = nativeCallContext.getId() + "|" + permission.authority() + "|accessor" + accessor.hashCode() + "#async check permission result=" + checkResult;
        RVLogger.d(":Permission", key);
        return checkResult;
    }

    @Override
    public boolean needAuthPermission(NativeCallContext nativeCallContext) {
        // Whether a call needs authorization is decided from the page together with the calling
        // plugin's id.
        return AppPermissionUtils.needPermissionAuth(page, nativeCallContext.getPluginId());
    }

    @Override
    public boolean needPermissionCheck(Accessor accessor, List<? extends Guard> list) {
        // Lazy creation means the manager is bound to the first accessor seen by this extension.
        if(null == permissionManager) {
            permissionManager = new AppPermissionManager(null);
            permissionManager.init(accessor);
        }
        // A single blocklisted authority among the guards is enough to skip permission checking
        // for the whole call.
        if (null != list && list.size() > 0) {
            for (Guard guard : list) {
                if (guard.permit() != null && PermissionBlocklist.isBlocked(guard.permit().authority())) {
                    return false;
                }
            }
        }

        // With server downgrade switched on, apps not classified as third-party skip checks. A
        // null page or app falls through to the next test instead.
        if (PermissionSwitchUtils.isOpenNeedServerDownGrade()) {
            if (page != null && page.getApp() != null && !AppPermissionUtils.isThirdPartyApp(page.getApp().getData(AppModel.class))) {
                return false;
            }
        }
        // Apps without a permission model skip checks. When the page or its app is null, this test
        // is skipped and the method returns true.
        if (null != page && null != page.getApp()) {
            if (!RVProxy.get(AuthenticationProxy.class).hasPermissionModel(page.getApp().getAppId(), page)) {
                //不包含权限模型
                RVLogger.d(":Permission", "accessor" + accessor.hashCode() + " dont have permission model");
                return false;
            }
        }
        return true;
    }

    @Override
    public Group manageAccessorGroup(Accessor accessor) {
        //权限组服务
        RVGroupInit.init(null);
        Group group = permissionManager.manageAccessorGroup(accessor);
        RVLogger.d(":Permission", "accessor" + accessor.hashCode() + " group=" + group.groupName());
        return group;
    }
    @Override
    public Class getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> pageWeakReference) {
        // The referent is copied into a plain field, so the page stays strongly reachable from
        // this extension; a cleared reference leaves page null.
        page = pageWeakReference.get();
    }
}
