/*
 * Renders DXTemplateItem-based nodes through an n0_2 engine. createView builds a root view per
 * template, optionally wrapped in a DXContainerRootView. bindView renders the node's data into
 * that DXRootView at the container's measured width. getViewTypeId uses c() of the node's template
 * item, and getRenderKey uses c() of the render object. Throwables from engine.P and engine.R are
 * caught and passed to DXContainerAppMonitor.m.
 */
package app.soltatra.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.e0;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerAppMonitor;
import com.taobao.android.dxcontainer.DXContainerRootView;

import java.lang.ref.WeakReference;

import app.container.SoltaTraEngine;
import app.container.ModelReference;
import app.container.ViewTypeRegistry;
import app.container.WidgetNode;
import app.layout.MeasureSpecs;
import app.render4.StackTraceUtil;

public class DXEngineRenderer extends BaseRender {

    public n0_2 engine;
    /**
     * When true, each created view is placed inside a DXContainerRootView, and bind and recycle
     * unwrap its first child to reach the DXRootView.
     */
    public boolean useWrapper;

    public DXEngineRenderer(SoltaTraEngine containerEngine, n0_2 engine, boolean useWrapper)
    {
        super(containerEngine);
        this.engine = engine;
        this.useWrapper = useWrapper;
    }

    @Override
    public View createView(ViewGroup parent, String componentName, Object renderObject)
    {
        // renderObject must be a DXTemplateItem, normally the value from getRenderObject; anything
        // else throws ClassCastException.
        DXTemplateItem templateItem = (DXTemplateItem) renderObject;
        e0<DXRootView> dxRes = engine.n(parent.getContext(), templateItem);

        View view = (View) dxRes.a;
        // Without the wrapper, the engine's view is returned as is. In both modes a null view
        // becomes an empty Space, so the caller always receives a View.
        if ( this.useWrapper) {
            if ( view != null ) {
                DXContainerRootView wrapper = new DXContainerRootView(parent.getContext());
                wrapper.addView(view, -2, -2);
                view = wrapper;
            } else {
                view = null;
           }
        }
        if ( view == null )
        {
            view =  new Space(parent.getContext());
        }
        return view;
    }

    @Override
    public Object getRenderObject(WidgetNode model)
    {
        return engine.q(model.getTemplateItem());
    }

    @Override
    public String getViewTypeId(WidgetNode model) {
        // A null model or template yields a null type id and code 3008.
        if (model == null || model.getTemplateItem() == null) {
            DXContainerAppMonitor.n(this.engine.a(), model, "SoltaTra_EngineRender", 3008,"dx get view type id model or template is null");

            return null;
        }
        return model.getTemplateItem().c();
    }

    @Override
    public String getRenderKey(Object viewModel) {
        if (viewModel instanceof DXTemplateItem) {
            return  ((DXTemplateItem) viewModel).c();
        } else {
            if (viewModel == null) {
                return null;
            }
            // Unlike ComponentRender's "unknow", a non-template object here also returns null,
            // after logging code 3009.
            DXContainerAppMonitor.n(this.engine.a(), null, "SoltaTra_EngineRender", 3009,"render is not instanceof template" + viewModel.toString());
            return null;
        }
    }

    @Override
    public void onViewRecycled(View view, WidgetNode model, String componentName, String viewTypeKey, Object renderModel) {
        // super is a no-op in BaseRender. The DXRootView, taken from the wrapper's first child
        // when wrapped, goes to engine.R. Any Throwable is caught with code 3007, so recycling
        // does not throw.
        super.onViewRecycled(view, model, componentName, viewTypeKey, renderModel);
        try {
            View rootView = view;
            if (view instanceof DXContainerRootView && ((DXContainerRootView) view).getChildCount() > 0) {
                rootView = ((DXContainerRootView) view).getChildAt(0);
            }
            if (rootView instanceof DXRootView) {
                engine.R((DXRootView) rootView);
            }
        } catch (Throwable e) {
            com.taobao.android.dxcontainer.a_2 monitor = new com.taobao.android.dxcontainer.a_2(this.engine.a());
            monitor.b.add(new com.taobao.android.dxcontainer.a_2.a_3("dxRender_onViewRecycled", 3007, StackTraceUtil.getStackTrace(e)));
            DXContainerAppMonitor.m(monitor, model);
        }
    }

    @Override
    public RenderResult bindView(WidgetNode model, View view, int index) {
        View rootView = null;
        // A wrapper with no children, or a view of any other type, is skipped; null is returned
        // even after rendering.
        if ( view instanceof DXContainerRootView  ) {
            DXContainerRootView rv = (DXContainerRootView) view;
            rootView = rv.getChildCount() > 0 ? rv.getChildAt(0) : null;
        }
        else if ( view instanceof DXRootView ) {
            rootView = view;
        }

        if ( rootView instanceof  DXRootView ) {
            renderRootView(model, (DXRootView) rootView, index);
        }
        return null;
    }

    public final void renderRootView(WidgetNode model, DXRootView rootView, int index) {
        // The model and engine are held through WeakReferences, so the render options do not keep
        // them alive.
        ModelReference modelRef = new ModelReference();
        modelRef.modelRef = new WeakReference<WidgetNode>(model);
        modelRef.containerRef = new WeakReference<SoltaTraEngine>(this.engineContext);
        int width = this.engineContext.getContainerView().getMeasuredWidth();

        // Width is the container view's measured width, passed as EXACTLY, and a container not yet
        // measured gives 0. Height comes from MeasureSpecs.getHeightSpec.
        int widthSpec = DXWidgetNode.DXMeasureSpec.d(width, View.MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpecs.getHeightSpec();

        JSONObject data = model.getData();
        // The flag picks the source. {"useOldStructure":true} renders getLegacyData(), while null
        // data or an absent flag renders getData(), since getBooleanValue gives false for a
        // missing key.
        JSONObject newStyle = (data != null ? data.getBooleanValue("useOldStructure") : false) ? model.getLegacyData() : data;

        DXRenderOptions renderOptions  = new DXRenderOptions.b_2().u(widthSpec).m(heightSpec).t(modelRef).k();
        e0<DXRootView> result = this.engine.n0(rootView.getContext(), rootView, rootView.getDxTemplateItem(), newStyle, index,renderOptions);

        // When result.c() holds, result.a() is stringified and sent with code 3005, and also to
        // DXContainerAppMonitor.i if ViewTypeRegistry is initialized. Binding then continues.
        if (result.c())  {
            com.taobao.android.dinamicx.m_2 error = result.a();
            if ( ViewTypeRegistry.isInitialized()) {
                DXContainerAppMonitor.i(error.toString());
            }
            DXContainerAppMonitor.n(this.engine.a(), model, "SoltaTra_EngineRender", 3005,  error.toString());
        }

        // The model takes the root view's template item, which later getViewTypeId calls read.
        // engine.P failures are caught with code 3006.
        model.setTemplateItem(rootView.getDxTemplateItem());
        try {
            this.engine.P(rootView);
        } catch (Throwable e) {
            com.taobao.android.dxcontainer.a_2 monitor = new com.taobao.android.dxcontainer.a_2(this.engine.a());
            monitor.b.add(new com.taobao.android.dxcontainer.a_2.a_3("dxRender_onRootViewAppear", 3006, StackTraceUtil.getStackTrace(e)));
            DXContainerAppMonitor.m(monitor, model);
        }
    }

}
