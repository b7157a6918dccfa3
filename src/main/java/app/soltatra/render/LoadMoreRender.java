/*
 * Renders the list's load-more footer. createView builds the footer from the optional
 * LoadMoreViewFactory. bindView pushes the node's state text and state from LoadMoreModel into it.
 * Every node gets the same view type id and, through BaseRender's defaults, the same render key.
 */
package app.soltatra.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.loadmore.DXContainerDefaultLoadMoreView;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreView;

import app.container.SoltaTraEngine;
import app.container.WidgetNode;
import app.loadmore.LoadMoreViewFactory;
import app.render4.LoadMoreModel;

public class LoadMoreRender extends BaseRender{
    public LoadMoreViewFactory loadMoreFactory;
    public LoadMoreRender(SoltaTraEngine engineContext, LoadMoreViewFactory loadMoreFactory) {
        super(engineContext);
        this.loadMoreFactory = loadMoreFactory;
    }

    @Override
    public View createView(ViewGroup parent, String componentName, Object rb) {
        IDXContainerLoadMoreView loadMoreView = null;
        if ( this.loadMoreFactory != null ) {
            loadMoreView = this.loadMoreFactory.createLoadMoreView(parent.getContext());
        }

        // If there is no factory, or its product is not a View, the fallback is
        // DXContainerDefaultLoadMoreView. Width matches the parent and height is a fixed 100
        // pixels.
        View wrapper =  loadMoreView instanceof View  ? (View) loadMoreView : new DXContainerDefaultLoadMoreView(parent.getContext());
         wrapper.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 100));
        return wrapper ;
    }


    @Override
    public RenderResult bindView(WidgetNode model, View view, int index) {
        // Views that do not implement IDXContainerLoadMoreView are left unchanged; null is always
        // returned.
        if ( view instanceof IDXContainerLoadMoreView ) {
            String text = LoadMoreModel.getStateText(model);
            int state = LoadMoreModel.getState(model);
            ((IDXContainerLoadMoreView) view).setViewState(text,state);
        }
        return null;
    }

    @Override
    public String getViewTypeId(WidgetNode model) {
        return "container_default_load_more";
    }
}
