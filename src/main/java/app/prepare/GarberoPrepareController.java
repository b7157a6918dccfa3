/*
 * Prepare controller that binds the context and callback and installs an interceptor list chosen
 * by CommonUtils flags. It pauses the loading display when the start params ask for remote
 * loading. moveToError also reports the failure to the callback with the prepare data.
 * onGetAppInfo copies title, icon, slogan and selected extendInfos into an EntryInfo, which it
 * stores back on the context.
 */
package app.prepare;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.interceptor.GarberoStepInterceptor;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.resource.AppPrepareChecker;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GarberoPrepareController extends BasePrepareController {
    public PrepareContext prepareContext;
    public AtomicBoolean firstPrepare = new AtomicBoolean(true);
    public GarberoPrepareController(PrepareContext prepareContext, PrepareCallback callback) {
        bindContext(prepareContext, callback);
        // Kept so onGetAppInfo can read the entry info from the same context that was bound.
        this.prepareContext = prepareContext;
        // AppPrepareChecker is always the first interceptor. The appx check is added only when
        // CommonUtils.j() is false, and GarberoStepInterceptor only when CommonUtils.l0() is true.
        List<StepInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new AppPrepareChecker());

        if (!CommonUtils.j()) {
            interceptors.add(new GarberoAppxInterceptor());
        }
        interceptors.add(new com.alibaba.triver.extensions.InvalidRuntimeTypeInterceptor());
        interceptors.add(new com.alibaba.triver.framework.WidgetFrameworkLoadInterceptor());
        interceptors.add(new com.alibaba.triver.framework.CanvasFrameworkLoadInterceptor());
        interceptors.add(new com.alibaba.triver.extensions.PassThroughStepInterceptor());
        if (CommonUtils.l0()) {
            interceptors.add(new GarberoStepInterceptor());
        }
        setInterceptors(interceptors);
        Bundle startParams = prepareContext.getStartParams();
        // The pause is applied only when showRemoteLoading is explicitly true; the flag is read
        // from the start params.
        if (startParams.getBoolean("showRemoteLoading", false)) {
            callback.setPauseShowLoading(true);
        }
    }

    public PrepareStep getCurrentStep() {
        return this.currentExecutingStep;
    }


    @Override
    public void moveToError(PrepareException e) {
        // The base handling runs first, then the callback gets prepareFail with the current
        // prepare data; a null callback skips that report.
        super.moveToError(e);
        if (callback != null) {
            callback.prepareFail(context.getPrepareData(), e);
        }
    }

    @Override
    public void onGetAppInfo(@NonNull AppModel appModel) {
        super.onGetAppInfo(appModel);
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        // Without app info the entry info is left untouched and setEntryInfo is not called.
        if (appInfoModel == null) {
            return;
        }

        EntryInfo entryInfo = prepareContext.getEntryInfo();
        if (entryInfo == null) {
            // The context's existing EntryInfo is updated in place when present, so fields this
            // method does not set keep their values.
            entryInfo = new EntryInfo();
        }
        // The alias is preferred, and an empty or null alias falls back to the name. For example,
        // alias "" with name "Shop" gives the title "Shop".
        if(!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())) {
            entryInfo.title = appModel.getAppInfoModel().getAlias();
        } else {
            entryInfo.title = appModel.getAppInfoModel().getName();
        }
        entryInfo.iconUrl = appModel.getAppInfoModel().getLogo();
        entryInfo.slogan = appModel.getAppInfoModel().getDesc();
        if(entryInfo.extraInfo == null) {
            entryInfo.extraInfo = new JSONObject();
        }
        if(appModel.getExtendInfos() != null) {
            // Stores a clone rather than the model's own object, so later edits to extraInfo do
            // not alter the model's extendInfos.
            entryInfo.extraInfo.put("extendInfo", appModel.getExtendInfos().clone());
            JSONObject appLoadingConfig = appModel.getExtendInfos().getJSONObject("appLoadingConfig");
            if (appLoadingConfig != null) {
                entryInfo.extraInfo.put("appLoadingConfig", appLoadingConfig.clone());
            }
        } else {
            // An explicit null is put, so the extendInfo key is present with a null value.
            entryInfo.extraInfo.put("extendInfo", (JSONObject)null);
        }

        context.setEntryInfo(entryInfo);
    }

}
