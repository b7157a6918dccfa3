package com.global.seller.center.telvilix;

/**
 * An upload business module of the file broker: its biz code.
 */
public interface ITelviLixModule extends com.global.seller.center.filebroker.ITelviLixModule {
}
