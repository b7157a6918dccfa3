/*
 * Renders a DXContainerViewPager tied to the engine and sized to the engine's current view-pager
 * height. Binding passes the node to the pager and reapplies the height, so a changed value
 * reaches reused views. It also sets the style's backgroundColor at most once per pager view.
 */
package app.soltatra.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.dxcontainer.DXContainerAppMonitor;
import com.taobao.android.dxcontainer.DXContainerViewPager;

import app.container.SoltaTraEngine;
import app.container.WidgetNode;

public class ViewPagerRender  extends BaseRender{
    public SoltaTraEngine context;
    public ViewPagerRender(SoltaTraEngine context)
    {
        super(context);
        this.context = context;
    }
    @Override
    public View createView(ViewGroup parent, String componentName, Object rb) {
        DXContainerViewPager view = new DXContainerViewPager(parent.getContext(),this.context);
        applyLayoutParams(view);
        return view;
    }
    @Override
    public RenderResult bindView(WidgetNode model, View view, int index) {
        if(view instanceof DXContainerViewPager){
            DXContainerViewPager pager = (DXContainerViewPager)view;
            pager.bindData(model);
            applyLayoutParams(view);
            applyBackgroundColor(model, pager);
        }
        return null;
    }

    public final void applyBackgroundColor(WidgetNode model, DXContainerViewPager pager) {
        if (model == null || model.getStyle() == null || pager == null) {
            return;
        }

        String backgroundColor = model.getStyle().getString("backgroundColor");
        if (TextUtils.isEmpty(backgroundColor)) {
            return;
        }

        // The tag records that a color was already applied, so a reused pager keeps its first
        // color even when a later node's backgroundColor differs.
        if (pager.getTag(R.id.dxc_viewpager_background_color) != null) {
            return;
        }


        // "#FF0000" gives opaque red. An unparsable value such as "notacolor" makes parseColor
        // throw and logs code 4022, leaving TRANSPARENT. That color is still applied and tagged,
        // so it is not retried.
        int color = Color.TRANSPARENT;
        try{
            color = Color.parseColor(backgroundColor);
        }catch (Exception e){
            DXContainerAppMonitor.n(this.context.getConfig().getBizType(), model, "SoltaTra_EngineRender", 4022, "set invalid viewpager background");
        }

        pager.setBackgroundColor(color);
        pager.setTag(R.id.dxc_viewpager_background_color, backgroundColor);
    }

    public final void applyLayoutParams(View view) {
        int height = this.context.getViewPagerHeight();
        // Only the height follows the engine; an existing width is kept, and existing params are
        // changed in place.
        if(view.getLayoutParams() == null){
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        }else if(view.getLayoutParams().height != height){
            view.getLayoutParams().height = height;
        }
    }

    @Override
    public String getViewTypeId(WidgetNode model) {
        return "TabContentRender";
    }
}
