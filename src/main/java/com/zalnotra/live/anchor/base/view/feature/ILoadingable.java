package com.zalnotra.live.anchor.base.view.feature;

/** A view that can show and hide a loading indicator while its presenter works. */
public interface ILoadingable {

    void onShowLoading();

    void onDismissLoading();
}
