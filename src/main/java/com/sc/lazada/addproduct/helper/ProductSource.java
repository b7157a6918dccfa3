package com.sc.lazada.addproduct.helper;

/**
 * Why the product form is open: a new product, a saved draft, or a product already listed.
 */
public enum ProductSource {
    ADD_PRODUCT,
    EDIT_DRAFT,
    EDIT_PRODUCT
}
