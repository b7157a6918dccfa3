package com.global.seller.center.middleware.ui.mvp;

public interface IView<T> {

    /**
     * Called with the loaded result. showErrorPage covers the failure path.
     */
    void showSuccessPage(T response);

    /**
     * 展示错误页面
     * @param error 错误信息
     */
    void showErrorPage(Throwable error);
}
