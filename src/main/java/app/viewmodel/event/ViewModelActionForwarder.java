/*
 * Sends DXEvents on to the view model's onActionEvent after the base handler has processed them.
 * Events with null or empty arguments, or arriving while no view model is set, stop after the base
 * call.
 */
package app.viewmodel.event;

import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import events.BaseEventHandler;

public class ViewModelActionForwarder<T extends GrowthBaseViewModel> extends BaseEventHandler {

    /**
     * Public and mutable; handleEvent rechecks it for null on each event.
     */
    public T viewmodel;

    public ViewModelActionForwarder(T viewmodel) {
        this.viewmodel = viewmodel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        super.handleEvent(event, args, runtimeContext);
        if(args == null || args.length <= 0 || viewmodel == null){
            return;
        }
        viewmodel.onActionEvent(event, args, runtimeContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
