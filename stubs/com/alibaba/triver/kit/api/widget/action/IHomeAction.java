package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: IHomeAction, with what the app calls. */
public interface IHomeAction {
}
