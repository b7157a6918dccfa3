/*
 * Configures the shared product view model for the product list page by returning its search API
 * and its template root, layout key and page names. Loading and rendering come from the base
 * classes.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

public class ProductListViewModel extends ProductBaseViewModel {


    public ProductListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getApiName() {
        return "mtop.global.merchant.platform.product.search";
    }


    @Override
    public String getRootName() {
        return "product_list_page_sec_lazada_seller_SellerProductManage";
    }

    @Override
    public String getCurrentKey() {
        return "lazada_seller_product_listnew_layout";
    }

    @Override
    public String getPageName() {
        return "product_listnew_page_lazada_seller_SellerProductManage";
    }
}
