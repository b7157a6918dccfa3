package lib.seller.center.shared.business.dynamic.framework.base;

import com.global.seller.center.business.dynamic.framework.base.IModel;

/**
 * A widget's model that requests one mtop api: holds the api name and params the widget's
 * protocol configures; the subclass does the load.
 */
public abstract class BaseMtopModel implements IModel {
    protected String mMtopApi;
    protected String mMtopParams;

    @Override
    public void setMtopApi(String api) {
        mMtopApi = api;
    }

    @Override
    public void setMtopParams(String params) {
        mMtopParams = params;
    }
}
