/*
 * Customizes the AppX check step of the mini-app prepare flow. It reads minimum framework versions
 * from the main package's launch params, applies the SDK version check only to packages whose
 * engine type is MINIAPP, and records launch monitor points around the check. init must run first,
 * because it stores the PrepareContext that the update callbacks later use to find the monitor
 * data. checkAppxMinVersion marks "appxCheckStart", and "appxCheckFinish" is marked when the check
 * passes or when an update succeeds or fails.
 */
package app.prepare;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.utils.CommonUtils;

import app.launch.LaunchMonitor;

/**
 * TinyApp定制的TinyCheckAppXInterceptor
 *
 */
public class GarberoAppxInterceptor extends TinyCheckAppXInterceptor {

    /**
     * Set by init and null until then. While it is null, the update callbacks skip recording
     * monitor points.
     */
    public PrepareContext prepareContext;

    @Override
    public String getAppxMinFrameworkVersionFromPackage(AppModel mainPackage, boolean x) {
        if (mainPackage == null) {
            return null;
        }

        ContainerModel containerInfo = mainPackage.getContainerInfo();
        if (containerInfo == null) {
            return null;
        }
        // The flag picks the launch-param key: true reads "minAppxNgVersion" and false reads
        // "minAppxVersion". A missing package or container info yields null before either key is
        // read.
        if (x) {
            return JSONUtils.getString(containerInfo.getLaunchParams(), "minAppxNgVersion");
        } else {
            return JSONUtils.getString(containerInfo.getLaunchParams(), "minAppxVersion");
        }

    }

    @Override
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {

        if (prepareContext == null) {
            return false;
        }
        LaunchMonitorData monitorData =
                LaunchMonitor.getAppMonitorDataFromBundle(prepareContext.getSceneParams());
        if (monitorData != null) {
            monitorData.addPoint("appxCheckStart");
        }
        boolean checkAppxMinVersion = super.checkAppxMinVersion(prepareContext);
        // The finish point is recorded here only when the check passes. A failed check adds only
        // the start point in this method.
        if (checkAppxMinVersion && monitorData != null) {
            monitorData.addPoint("appxCheckFinish");
        }
        return checkAppxMinVersion;
    }

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        super.init(prepareContext, callback);
        this.prepareContext = prepareContext;
    }

    @Override
    public boolean notNeedCheckSdkVersion(PrepareContext prepareContext) {
        if (prepareContext != null) {
            AppModel appModel = prepareContext.getAppModel();
            if (appModel != null && appModel.getExtendInfos() != null) {
                EngineType type = EngineType.strToType(appModel.getExtendInfos().getString("engineType"));
                // Only the MINIAPP engine type defers to the parent's decision. A null context,
                // null extend infos or any other engine type returns true, which skips the SDK
                // version check.
                if (type == EngineType.MINIAPP) {
                    return super.notNeedCheckSdkVersion(prepareContext);
                }
            }
        }

        return true;
    }

    @Override
    public void onUpdateFail(boolean needRetry) {
        if (prepareContext != null) {
            LaunchMonitorData monitorData =
                    LaunchMonitor.getAppMonitorDataFromBundle(prepareContext.getSceneParams());
            if (monitorData != null) {
                monitorData.addPoint("appxCheckFinish");
            }
        }
        // When CommonUtils.k() is true, the parent is told of the failure only if no retry is
        // needed. Otherwise it is always told. In every case the parent receives false as the
        // retry flag.
        if (CommonUtils.k()) {
            if (!needRetry) {
                super.onUpdateFail(false);
            }
        } else {
            super.onUpdateFail(false);
        }

    }

    @Override
    public void onUpdateSuccess(boolean success) {
        if (prepareContext != null) {
            LaunchMonitorData monitorData =
                    LaunchMonitor.getAppMonitorDataFromBundle(prepareContext.getSceneParams());
            if (monitorData != null) {
                monitorData.addPoint("appxCheckFinish");
            }
        }
        super.onUpdateSuccess(success);
    }
}
