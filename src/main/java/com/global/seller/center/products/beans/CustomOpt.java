/*
 * Source-only annotation that groups operation id string constants, such as the product-detail
 * view.
 */
package com.global.seller.center.products.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CustomOpt {
    String OPT_VIEW_PRODUCT_DETAIL = "viewProductDetail";
}
