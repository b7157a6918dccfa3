package com.sc.lazada.fulltodo.old;

import com.global.seller.center.home.NewTodoModule;

/**
 * The to-do screen as its presenter sees it.
 */
public interface INewTodoView {

    void onFinishNetJob();

    /** Called with null when the request failed. */
    void onResponseSuccess(NewTodoModule module);

    void showError(String error);
}
