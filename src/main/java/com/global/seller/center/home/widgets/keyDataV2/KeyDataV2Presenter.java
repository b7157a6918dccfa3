/*
 * Connects KeyDataV2Model to the widget: the constructor creates the model with itself as
 * listener, and each result, null included, is forwarded unchanged to the view.
 */
package com.global.seller.center.home.widgets.keyDataV2;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class KeyDataV2Presenter extends ApiPresenter implements IKeyDataV2Contract.IPresenter {

    public IKeyDataV2Contract.IView view;

    public KeyDataV2Presenter(IKeyDataV2Contract.IView view) {
        this.view = view;
        model = new KeyDataV2Model(this);
    }

    @Override
    public void onGetData(KeyDataV2Entity entity) {
        view.updateView(entity);
    }
}
