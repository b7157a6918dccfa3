/*
 * Seller-review variant of the shared review screen: not a product review, and it supplies the
 * seller-review API name used for loading.
 */
package com.sc.lazada.managereview.fragments;

public class SellerReviewFragment extends ReviewParentFragment {
    public static SellerReviewFragment newInstance() {
        return new SellerReviewFragment();
    }

    @Override
    public boolean isProductReview() {
        return false;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.review.seller.app.seller.review";
    }
}
