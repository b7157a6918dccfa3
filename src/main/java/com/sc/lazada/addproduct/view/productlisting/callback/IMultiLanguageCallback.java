/*
 * Receives the outcome of a multi-language title lookup.
 */
package com.sc.lazada.addproduct.view.productlisting.callback;

public interface IMultiLanguageCallback {

    void obtainMultiLanguage(boolean isSuccess, String value, String errorMsg);

}
