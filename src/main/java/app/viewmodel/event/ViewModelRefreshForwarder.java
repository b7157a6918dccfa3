/*
 * Lets the base handler see each DXEvent, then passes it to the view model's onRefreshEvent only
 * when arguments are non-empty and a view model is set.
 */
package app.viewmodel.event;

import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import events.BaseEventHandler;

public class ViewModelRefreshForwarder<T extends GrowthBaseViewModel> extends BaseEventHandler {

    public T viewModel;

    public ViewModelRefreshForwarder(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Runs before the guard, so the base handler still sees events that are then dropped.
        super.handleEvent(event, args, runtimeContext);
        if(args == null || args.length <= 0 || viewModel == null){
            return;
        }
        viewModel.onRefreshEvent(event, args, runtimeContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
