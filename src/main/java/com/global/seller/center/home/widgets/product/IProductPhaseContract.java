/*
 * Pairs a view that renders a ProductPhaseEntity with a presenter that receives one.
 */
package com.global.seller.center.home.widgets.product;

public class IProductPhaseContract {
    public interface IView {
        void updateView(ProductPhaseEntity data);
    }

    public interface IPresenter {
        void onGetData(ProductPhaseEntity data);
    }
}
