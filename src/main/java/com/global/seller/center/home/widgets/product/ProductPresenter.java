/*
 * Connects the product model and the view: it creates a ProductModel that reports back to it, and
 * passes each delivered entity, null included, straight to the view.
 */
package com.global.seller.center.home.widgets.product;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class ProductPresenter extends ApiPresenter implements IProductPhaseContract.IPresenter {
    public IProductPhaseContract.IView view;

    public ProductPresenter(IProductPhaseContract.IView view) {
        this.view = view;
        model = new ProductModel(this);
    }

    @Override
    public void onGetData(ProductPhaseEntity data) {
        view.updateView(data);
    }
}
