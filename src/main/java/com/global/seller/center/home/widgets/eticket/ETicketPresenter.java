/*
 * Relays model results to the view. It builds an ETicketModel bound to itself in the inherited
 * model field, and for each result it first signals that loading finished and then passes the JSON
 * text on.
 */
package com.global.seller.center.home.widgets.eticket;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class ETicketPresenter extends ApiPresenter implements ETicketContract.Presenter {
    private static final String TAG = "a";
    private ETicketContract.View view;

    public ETicketPresenter(ETicketContract.View view) {
        this.view = view;
        model = new ETicketModel(this);
    }

    @Override
    public void onGetETicketData(String jsonData) {
        this.view.onNetworkTaskFinished();
        this.view.updateView(jsonData);
    }

}
