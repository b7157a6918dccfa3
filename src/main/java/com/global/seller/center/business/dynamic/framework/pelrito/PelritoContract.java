/*
 * Pairs the widget's view, which renders a JSON string and is told when loading ends, with the
 * presenter that receives that JSON.
 */
package com.global.seller.center.business.dynamic.framework.pelrito;

/**
 * The PelriTo widget's view and presenter.
 */
public interface PelritoContract {

    interface View {
        void onNetworkTaskFinished();

        void updateView(String json);
    }

    interface Presenter {
        void onGetPelritoData(String json);
    }
}
