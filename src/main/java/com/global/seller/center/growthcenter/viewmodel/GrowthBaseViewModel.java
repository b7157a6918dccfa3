package com.global.seller.center.growthcenter.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * View model of the growth pages: besides the DX page's loading, it takes the template events that
 * the page's forwarders hand on (each page's model decides what they do).
 */
public abstract class GrowthBaseViewModel extends DXBasicViewModel {

    public GrowthBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /** Reloads the page. */
    public void refresh() {
        requestRefresh();
    }

    public abstract void onForwardedEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    public abstract void onLoadEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    public abstract void onRefreshEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    public abstract void onActionEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    public abstract void onRelayedEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
