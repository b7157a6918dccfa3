/*
 * Product-review variant of the shared review screen: it marks the adapter's items as product
 * reviews and names the product-review API that the parent passes to the presenter.
 */
package com.sc.lazada.managereview.fragments;

import com.sc.lazada.managereview.presenters.IManageReviewMain;

public class ProductReviewFragment extends ReviewParentFragment implements IManageReviewMain.IManageReviewView {

    public static ProductReviewFragment newInstance() {
        return new ProductReviewFragment();
    }

    @Override
    public boolean isProductReview() {
        return true;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.review.seller.app.product.review";
    }
}
