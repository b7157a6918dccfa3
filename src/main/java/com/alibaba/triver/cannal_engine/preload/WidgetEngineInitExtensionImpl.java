/*
 * Initializes widget engines for an app model: doInit tests the model for each runtime kind and
 * asks the shared TRWidgetEngineManager to initialize the matching engine, while the finalize and
 * initialize callbacks do nothing.
 */
package com.alibaba.triver.cannal_engine.preload;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.cannal_engine.manager.TRWidgetEngineManager;
import com.alibaba.triver.extensions.WidgetEngineInitExtension;

import app.util3.TalrenorAppHelper;

public class WidgetEngineInitExtensionImpl implements WidgetEngineInitExtension {
    @Override
    public void doInit(AppModel appModel) {
        // The three checks are independent, so a model that matches several runtimes gets each
        // matching engine initialized in turn.
        if (TalrenorAppHelper.isWidgetRuntimeV2(appModel)) {
            TRWidgetEngineManager.getInstance().initEngine(TRWidgetEngineManager.WidgetEngine.V2);
        }
        if (TalrenorAppHelper.isWidgetRuntimeV3(appModel)) {
            TRWidgetEngineManager.getInstance().initEngine(TRWidgetEngineManager.WidgetEngine.V3);
        }
        if (TalrenorAppHelper.isWidgetRuntimeVue3(appModel)) {
            TRWidgetEngineManager.getInstance().initEngine(TRWidgetEngineManager.WidgetEngine.V3_VUE);
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
