package com.alibaba.ability.callback;

import com.alibaba.ability.result.ExecuteResult;

/** Stand-in for the container ability SDK SDK: IOnCallbackListener, with what the app calls. */
public interface IOnCallbackListener {
    void onCallback(ExecuteResult result);
}
