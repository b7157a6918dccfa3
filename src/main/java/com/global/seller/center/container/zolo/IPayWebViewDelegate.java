package com.global.seller.center.container.zolo;

/**
 * The web page that hosts a payment verification and is closed when the verification session ends.
 */
public interface IPayWebViewDelegate {

    void finish();
}
