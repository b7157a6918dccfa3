/*
 * Pairs a view that renders a university card with a presenter that receives fetched card data.
 */
package com.global.seller.center.home.widgets.university;

public interface IUniversityContract {
    /**
     * view
     */
    interface IView {
        void updateView(UniversityCardEntity card);
    }

    /**
     * presenter
     */
    interface IPresenter {
        void onGetData(UniversityCardEntity card);
    }

}
