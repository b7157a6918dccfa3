/*
 * Lets the base handler process each DXEvent, then passes it to the view model's onForwardedEvent
 * when arguments exist and a view model is set.
 */
package app.viewmodel.event;

import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import events.BaseEventHandler;

/**
 * Forwards PelriTo events with arguments to the view model.
 */
public class ViewModelEventForwarder<T extends GrowthBaseViewModel> extends BaseEventHandler {

    public T viewModel;

    public ViewModelEventForwarder(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        super.handleEvent(event, args, runtimeContext);
        // Example: an empty argument array returns here after the base call, while an array of one
        // element reaches the view model.
        if(args == null || args.length == 0 || viewModel == null){
            return;
        }
        viewModel.onForwardedEvent(event, args, runtimeContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
