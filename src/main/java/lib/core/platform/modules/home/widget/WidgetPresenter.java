package lib.core.platform.modules.home.widget;

import android.text.TextUtils;

import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.home.ae_store_management.AEStoreManagementContract;
import com.global.seller.center.home.ae_store_management.WorkbenchModel;
import com.global.seller.center.home.widgets.store_management.PluginData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import java.util.List;

/**
 * The seller-tools widget's presenter: loads the plugin list through {@link WorkbenchModel} and
 * hands it to the view; the view hears that the request finished either way.
 */
public class WidgetPresenter implements IPresenter, OnLazadaMtopCallback {

    private final AEStoreManagementContract.AEStoreManagementView view;
    private final WorkbenchModel model;
    private String api;
    private String params;

    public WidgetPresenter(AEStoreManagementContract.AEStoreManagementView view) {
        this.view = view;
        this.model = new WorkbenchModel(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        model.loadData(isRefresh);
    }

    @Override
    public void setMtopParams(String params) {
        this.params = params;
        model.setMtopParams(params);
    }

    @Override
    public void setMtopApi(String api) {
        this.api = api;
        model.setMtopApi(api);
    }

    @Override
    public String getApiCacheKey() {
        // Keyed as the other widget models key their cached data; none without an api.
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        return NetUtil.buildCacheKey(api, params == null ? "" : params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponseSuccess(Object response) {
        view.updateView((List<PluginData.PluginItemData>) response);
        view.onFinishNetJob();
    }

    @Override
    public void onResponseFailure(String errCode, String errMsg) {
        view.onFinishNetJob();
    }
}
