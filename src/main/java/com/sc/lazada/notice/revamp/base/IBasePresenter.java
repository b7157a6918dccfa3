/*
 * Presenter lifecycle contract with one start call and one stop call.
 */
package com.sc.lazada.notice.revamp.base;

public interface IBasePresenter {

    void start();
    void stop();

}
