/*
 * Passes each DXEvent with at least one argument to the view model's onRelayedEvent, provided a
 * view model is set.
 */
package app.viewmodel.event;

import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Relays PelriTo events with arguments to the view model.
 */
public class ViewModelEventRelay<T extends GrowthBaseViewModel> extends com.taobao.android.dinamicx.e {

    public T viewModel;

    public ViewModelEventRelay(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // handleEvent makes no superclass call, so events with null or empty arguments, or with no
        // view model set, get no handling at all here.
        if(args == null || args.length == 0 || viewModel == null){
            return;
        }
        viewModel.onRelayedEvent(event, args, runtimeContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
