package lib.seller.center.shared.business.dynamic.framework.base;

import com.global.seller.center.business.dynamic.framework.base.IModel;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

/**
 * A widget's model that requests one mtop api: holds the api name and params the widget's
 * protocol configures; the subclass does the load.
 */
public abstract class BaseMtopModel implements IModel {
    protected String mMtopApi;
    protected String mMtopParams;
    /** Told a failed request, where the subclass reports failures apart from its results. */
    protected OnLazadaMtopCallback mLazadaCallback;

    @Override
    public void setMtopApi(String api) {
        mMtopApi = api;
    }

    @Override
    public void setMtopParams(String params) {
        mMtopParams = params;
    }
}
