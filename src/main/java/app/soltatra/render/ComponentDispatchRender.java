/*
 * Forwards each render call to a ComponentRender from the SubRenderRegistry. The lookup uses field
 * a of the node's DXTemplateItem, or of the render object itself in createView and getRenderKey.
 * When the template or the sub-render is missing, each method falls back to a Space view, the
 * string "unknow", null, or no action. Several of these fallbacks also pass a numeric code to
 * DXContainerAppMonitor.n. Because the "unknow" fallbacks share one key, such nodes end up with a
 * single view type in ViewTypeCache.
 */
package app.soltatra.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.DXContainerAppMonitor;

import app.container.SoltaTraEngine;
import app.container.WidgetNode;

public class ComponentDispatchRender extends BaseRender {
    public SubRenderRegistry registry;
    public ComponentDispatchRender(SoltaTraEngine engineContext, SubRenderRegistry registry) {
        super(engineContext);
        this.registry = registry;
    }

    @Override
    public View createView(ViewGroup parent, String componentName, Object rb) {
        // For dispatch, rb must be the DXTemplateItem returned by getRenderObject. Any other
        // object, or an unregistered name, yields an empty Space, so the list still gets a view.
        if ( rb instanceof DXTemplateItem )
        {
            DXTemplateItem item = (DXTemplateItem) rb;
            String renderName = item.a;
            ComponentRender r = this.registry.getRender(renderName);
            if ( r != null ) {
                return r.createView(parent,componentName,rb);
            }
        }
        return new Space(parent.getContext());
    }

    @Override
    public Object getRenderObject(WidgetNode model) {
        DXTemplateItem item =  model.getTemplateItem();
        if ( item != null ) {
            String renderName = item.a;
            ComponentRender r = this.registry.getRender(renderName);
            if ( r != null ) {
                return r.getRenderObject(model);
            }
        }
        // Reached for a missing template or an unregistered name; code 3010 and the node id go to
        // DXContainerAppMonitor.n.
        DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), model, "SoltaTra_EngineRender", 3010, "get render object template is null" + model.getId());

        return "unknow";
    }


    @Override
    public String getViewTypeId(WidgetNode model) {

        DXTemplateItem item =  model.getTemplateItem();
        // Without a template there is no name to dispatch on, so null is returned with code 3012.
        // An unregistered name instead gets "unknow" with code 3013.
        if (item == null) {
            DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), model, "SoltaTra_EngineRender", 3012,"nx get view type id model or template is null");
            return null;
        }

        String renderName = item.a;
        ComponentRender r = this.registry.getRender(renderName);
        if ( r != null ) {
            return  r.getViewTypeId(model);
        }
        DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), model, "SoltaTra_EngineRender", 3013, "get_view_type_id_component_null");
        return  "unknow";

    }

    @Override
    public String getRenderKey(Object viewModel) {
        if (viewModel instanceof DXTemplateItem) {
            String renderName = ((DXTemplateItem) viewModel).a;
            ComponentRender r = this.registry.getRender(renderName);
            if ( r != null ) {
                return  r.getRenderKey(viewModel);
            }
        }
        // A DXTemplateItem whose name has no sub-render also falls through to here. Only null maps
        // to null; anything else logs code 3011 and gets "unknow".
        if (viewModel == null) {
            return null;
        }
        DXContainerAppMonitor.n(this.engineContext.getConfig().getBizType(), null, "SoltaTra_EngineRender", 3011,  " render object rb not instanceof template" + viewModel.toString());

        return "unknow";
    }

    @Override
    public void onViewRecycled(View view, WidgetNode model, String componentName, String viewTypeKey, Object renderModel) {
        // Recycling for a null model or an unregistered name is silently skipped.
        if ( model == null ) return;
        DXTemplateItem item =  model.getTemplateItem();
        if ( item != null ) {
            String renderName = item.a;
            ComponentRender r = this.registry.getRender(renderName);
            if ( r != null ) {
                 r.onViewRecycled(view,model,componentName,viewTypeKey,renderModel);
            }
        }
    }

    @Override
    public RenderResult bindView(WidgetNode model, View view, int index) {
        DXTemplateItem item =  model.getTemplateItem();
        if ( item != null ) {
            String renderName = item.a;
            ComponentRender r = this.registry.getRender(renderName);
            if ( r != null ) {
                // The sub-render's result is passed back to the caller.
                return r.bindView(model,view,index);
            }
        }
        // Null when the template or the sub-render is missing, so callers must accept a null
        // RenderResult.
        return null;
    }
}
