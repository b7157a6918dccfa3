package com.zalnotra.live.anchor.base;

/** A live screen's presenter. */
public interface IPresenter {

    /** The outcome of one presenter action (pinning a product...). */
    interface OnActionListener {
        void onSuccess(Object result);

        void onFailure(Throwable e);
    }
}
