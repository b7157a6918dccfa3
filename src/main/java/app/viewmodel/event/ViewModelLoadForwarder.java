/*
 * Passes each DXEvent whose argument array is non-empty to the view model's onLoadEvent, when a
 * view model is set.
 */
package app.viewmodel.event;

import com.global.seller.center.growthcenter.viewmodel.GrowthBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class ViewModelLoadForwarder<T extends GrowthBaseViewModel> extends com.taobao.android.dinamicx.e {

    public T viewModel;

    public ViewModelLoadForwarder(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // No superclass call comes before this guard, so rejected events are dropped without any
        // handling.
        if(args == null || args.length <= 0 || viewModel == null){
            return;
        }
        viewModel.onLoadEvent(event, args, runtimeContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }


}
