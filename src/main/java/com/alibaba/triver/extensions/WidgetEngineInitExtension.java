package com.alibaba.triver.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Extension point: starts the widget engines an app's runtime needs once its framework is loaded. */
public interface WidgetEngineInitExtension extends Extension {
    void doInit(AppModel appModel);
}
