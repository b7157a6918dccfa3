package com.alibaba.ability.callback;

/** Stand-in for the container ability SDK SDK: IOnCallbackListener, with what the app calls. */
public interface IOnCallbackListener {
}
