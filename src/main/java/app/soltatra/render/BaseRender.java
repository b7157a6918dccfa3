/*
 * Abstract base for renders that create and bind item views for one component. By default the
 * render object is the getViewTypeId string and getRenderKey casts it back, so a subclass that
 * overrides neither uses its view type id as the key.
 */
package app.soltatra.render;

import android.view.View;
import android.view.ViewGroup;

import app.container.SoltaTraEngine;
import app.container.WidgetNode;

public abstract class BaseRender {
    public SoltaTraEngine engineContext;

    public String name = "DXCRender";

    public BaseRender(SoltaTraEngine context) {
        this.engineContext = context;
    }

    public Object getRenderObject(WidgetNode model) {
        return  this.getViewTypeId(model);
    }

    public  String getRenderKey(Object viewModel)  {
        // Throws ClassCastException unless viewModel is a String, which the default
        // getRenderObject guarantees.
        return (String)viewModel;
    }

    public abstract View createView(ViewGroup parent, String componentName, Object rb);

    public abstract RenderResult bindView(WidgetNode model, View view, int index);

    public void onViewRecycled(View view, WidgetNode model, String componentName, String viewTypeKey, Object renderModel)
    {
    }
    public abstract String  getViewTypeId(WidgetNode model);
}
