package com.global.seller.center.flutter.plugin;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers one method called from the Flutter side.
 */
public interface IFlutterHandler {
    void handle(@NonNull MethodCall call, @NonNull MethodChannel.Result result);
}
