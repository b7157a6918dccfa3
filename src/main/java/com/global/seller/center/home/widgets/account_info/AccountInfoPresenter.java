/*
 * Connects an account-info view to an AccountInfoModel created in the constructor, and passes each
 * entity that reaches onGetData straight to the view's updateView.
 */
package com.global.seller.center.home.widgets.account_info;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class AccountInfoPresenter extends ApiPresenter implements AccountInfoContract.Presenter {

    public AccountInfoContract.View view;

    public AccountInfoPresenter( AccountInfoContract.View view)
    {
        this.view = view;
        model = new AccountInfoModel(this) ;
    }

    @Override
    public void onGetData( AccountInfoEntity data)
    {
        view.updateView(data);
    }


}
