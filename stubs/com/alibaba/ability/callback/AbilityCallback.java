package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.FinishResult;

/** Stand-in for the container ability SDK SDK: AbilityCallback, with what the app calls. */
public interface AbilityCallback {
    default void errorCallback(ErrorResult errorResult) {
    }
    default void finishCallback(FinishResult finishResult) {
    }
}
