package com.global.seller.center.flutter.plugin;

/** A Flutter page's activity that shows and hides the loading indicator for a channel's request. */
public interface FlutterActivityEventCall {

    void showLoading();

    void hideLoading();
}
