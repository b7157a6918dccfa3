/*
 * Abstract base for the per-template sub-renders that ComponentDispatchRender forwards to. The
 * default render object is the node's DXTemplateItem itself, and the default render key is that
 * item's field a, so templates with equal a values share a view type. Missing templates and
 * non-template objects give "unknow"; null objects give null.
 */
package app.soltatra.render;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.DXContainerAppMonitor;

import app.container.SoltaTraEngine;
import app.container.WidgetNode;

public abstract class ComponentRender {
    public SoltaTraEngine engineContext;
    public String name = "IDXContainerComponentRender";

    public ComponentRender(SoltaTraEngine context)
    {
        this.engineContext = context;
    }

    public Object getRenderObject(WidgetNode model)
    {
        DXTemplateItem item =  model.getTemplateItem();
        if (item != null) {
            return  item;
        } else {
            // Code 3010 with the node id goes to DXContainerAppMonitor.n. The returned "unknow" is
            // still a non-null render object, so ViewTypeCache assigns it a type.
            DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), model, "SoltaTra_EngineRender", 3010, "get render object template is null" + model.getId());
        }
        return  "unknow";
    }

    public String getRenderKey(Object rb) {
        if (rb instanceof DXTemplateItem) {
            return ((DXTemplateItem) rb).a;
        } else {
            if (rb == null) {
                return null;
            }
            DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), null, "SoltaTra_EngineRender", 3011, " render object rb not instanceof template" + rb.toString());
        }
        return "unknow";
    }

    public abstract View createView(ViewGroup parent, String componentName, Object rb);

    public abstract RenderResult bindView(WidgetNode model, View view, int index);

    public void onViewRecycled(View view, WidgetNode model, String componentName, String viewTypeKey, Object renderModel) {
    }

    public abstract String getViewTypeId(WidgetNode model);
}
