package abilityruntime;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import ability.AbilityRuntimeContext;

/**
 * The runtime context of an ability started from a template's widget: the widget node holds the
 * template's runtime context.
 */
public class BackendUploader extends AbilityRuntimeContext {

    private DXWidgetNode runtimeHolder;

    public DXWidgetNode getRuntimeHolder() {
        return runtimeHolder;
    }

    public void setRuntimeHolder(DXWidgetNode runtimeHolder) {
        this.runtimeHolder = runtimeHolder;
    }
}
