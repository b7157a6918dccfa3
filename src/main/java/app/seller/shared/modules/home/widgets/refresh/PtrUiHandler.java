package app.seller.shared.modules.home.widgets.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * Pull-to-refresh UI callbacks for the home page: a subclass overrides the ones it follows; reset
 * and prepare do nothing here.
 */
public abstract class PtrUiHandler implements PtrUIHandler {

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }
}
