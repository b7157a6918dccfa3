/*
 * Base for the growth screens that run on the DX container. It extends the engine setup with three
 * widget-node builders and two forwarders bound to the screen's view model. It also makes the
 * status bar translucent before the base view setup runs.
 */
package com.global.seller.center.growthcenter;

import com.global.seller.center.dx.DXBasicActivity;
import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.global.seller.center.growthcenter.widget.GalleryWidgetNode;
import com.global.seller.center.growthcenter.widget.HtmlTextWidgetNode;
import com.global.seller.center.dx.container.widget.MedusaTextNode;

import app.viewmodel.event.ViewModelEventForwarder;
import app.viewmodel.event.ViewModelLoadForwarder;

public abstract class DXGrowthBaseActivity<T extends GrowthBaseViewModel> extends DXBasicActivity<T> {
    @Override
    public void initDXEngine() {
        // The base engine setup runs first; the builders and forwarders are then handed to
        // mContainerEngine under fixed long keys.
        super.initDXEngine();
        GalleryWidgetNode.GalleryWidgetNodeBuilder galleryWidgetNodeBuilder = new GalleryWidgetNode.GalleryWidgetNodeBuilder();
        mContainerEngine.J(4366863733068966881L, galleryWidgetNodeBuilder);
        HtmlTextWidgetNode.HtmlTextWidgetNodeBuilder htmlTextWidgetNodeBuilder = new HtmlTextWidgetNode.HtmlTextWidgetNodeBuilder();
        mContainerEngine.J(-8612609071364115511L, htmlTextWidgetNodeBuilder);
        MedusaTextNode.Builder builder = new MedusaTextNode.Builder();
        mContainerEngine.J(-7200998161496626515L, builder);
        // Both forwarders receive the mViewModel reference held at this call, so a later
        // reassignment of the field does not reach them.
        ViewModelEventForwarder viewModelEventForwarder = new ViewModelEventForwarder<T>(mViewModel);
        mContainerEngine.I(1115278460412841562L, viewModelEventForwarder);
        ViewModelLoadForwarder viewModelLoadForwarder = new ViewModelLoadForwarder<T>(mViewModel);
        mContainerEngine.I(5397439998163935620L, viewModelLoadForwarder);
    }

    @Override
    public void initView() {
        setStatusBarTranslucent();
        super.initView();
    }
}
