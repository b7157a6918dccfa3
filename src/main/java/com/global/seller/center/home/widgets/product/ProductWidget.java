/*
 * Hosts the product widget on the home page and switches between two layouts by product count.
 * createContentView inflates the root and, when an embedded model is present, inflates the
 * matching phase stub. bindData parses that embedded model, and updateView shows one phase, lazily
 * inflating it, and hides the other. The presenter's network results arrive through the same
 * updateView, and scroll events are passed to the phase 2 layout for its add-product tip.
 */
package com.global.seller.center.home.widgets.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IScrollListener;
import com.shop.sellercenter.R;

public class ProductWidget extends BaseWidget implements IProductPhaseContract.IView, IScrollListener {
    public ViewStub phase1Stub;
    public ViewStub phase2Stub;
    public ProductPhase1Layout phase1Layout;
    public ProductPhase2Layout phase2Layout;

    public ProductWidget(Context context, WidgetClickListener clickListener) {
        super(context, "ProductWidget", clickListener);
        presenter = new ProductPresenter(this);
    }

    @Override
    public void bindData() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            // Embedded widget data is rendered directly, without a network request.
            ProductPhaseEntity entity = JSON.parseObject(widgetEntity.data.model.toString(), ProductPhaseEntity.class);
            updateView(entity);
        }
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        rootView = layoutInflater.inflate(R.layout.product_widget_layout, parent, false);
        phase1Stub = rootView.findViewById(R.id.vw_phase1_stub);
        phase2Stub = rootView.findViewById(R.id.vw_phase2_stub);
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            ProductPhaseEntity entity = JSON.parseObject(widgetEntity.data.model.toString(), ProductPhaseEntity.class);

            // Example: a totalItemCount of 3 or more selects phase 2, while 2 selects phase 1;
            // updateView applies the same threshold.
            if (entity.totalItemCount >= 3) {
                //phase 2
                if (phase2Layout == null) {
                    // A ViewStub can be inflated only once, so the layout reference is kept and
                    // reused.
                    phase2Layout = (ProductPhase2Layout) phase2Stub.inflate();
                }
            } else {
                //phase 1
                if (phase1Layout == null) {
                    phase1Layout = (ProductPhase1Layout) phase1Stub.inflate();
                }
            }
        }
        return rootView;
    }

    @Override
    public void updateView(ProductPhaseEntity data) {
        if (data == null) {
            // A null entity, as delivered on a network error, is reported as a failure alarm and
            // leaves the current layout unchanged.
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_product", "");
            return;
        }

        if (data.totalItemCount >= 3) {
            //phase 2
            if (phase2Layout == null) {
                phase2Layout = (ProductPhase2Layout) phase2Stub.inflate();
            }

            if (phase2Layout != null) {
                phase2Layout.setVisibility(View.VISIBLE);
                phase2Layout.updateView(data);
            }
            // Hiding the other phase matters when the count crosses the threshold between updates.
            if (phase1Layout != null) {
                phase1Layout.setVisibility(View.GONE);
            }
        } else {
            //phase 1
            if (phase1Layout == null) {
                phase1Layout = (ProductPhase1Layout) phase1Stub.inflate();
            }
            if (phase1Layout != null) {
                phase1Layout.setVisibility(View.VISIBLE);
                phase1Layout.updateView(data);
            }
            if (phase2Layout != null) {
                phase2Layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getUTPageName() {
        return "HP_Product";
    }

    @Override
    public void onScroll(int deltaX, int deltaY) {
        // Only phase 2 reacts to scrolling; scroll events before it is inflated are ignored.
        if (phase2Layout != null) {
            phase2Layout.handleScroll(deltaX, deltaY);
        }
    }
}
