/*
 * Pairs a view, which is told when loading ends and then given raw JSON text, with a presenter
 * that receives that text.
 */
package com.global.seller.center.home.widgets.eticket;

public interface ETicketContract {

    interface View {

        void onNetworkTaskFinished();

        void updateView(String jsonData);
    }

    interface Presenter {

        void onGetETicketData(String jsonData);
    }
}
