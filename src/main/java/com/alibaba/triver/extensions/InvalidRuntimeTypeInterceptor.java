/*
 * Stops app preparation when the app's widget runtime version is on the downgrade list.
 * onGetAppInfo sets a flag from the app info, and each later call to after moves the controller to
 * the error CL_INVALID_RUNTIME_TYPE while the flag is set.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

import app.widget.config.WidgetConfig;
import app.util3.TalrenorAppHelper;

public class InvalidRuntimeTypeInterceptor implements StepInterceptor {

    /**
     * volatile makes the value written in onGetAppInfo visible to whichever thread later calls
     * after; nothing in this class sets it back to false.
     */
    public volatile Boolean invalidRuntimeType = Boolean.FALSE;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {

    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
        String widgetRuntimeVersion = TalrenorAppHelper.getWidgetRuntimeVersion(appModel);
        // An app info with no widget runtime version leaves the flag unchanged.
        if (TextUtils.isEmpty(widgetRuntimeVersion)) {
            return;
        }
        if (WidgetConfig.isInRuntimeVersionDowngradeList(widgetRuntimeVersion)) {
            invalidRuntimeType = Boolean.TRUE;
        }
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Every call returns false, whether or not it moved the controller to the error state.
        if (invalidRuntimeType) {
            prepareController.moveToError(new PrepareException("CL_INVALID_RUNTIME_TYPE", "无效的runtime type"));
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException e, PrepareController prepareController) {
        return false;
    }
}
