package com.alibaba.ariver.app.api.ui.fragment;

/** Stand-in for the mini-app container kernel (ariver) SDK: IFragmentManager, with what the app calls. */
public interface IFragmentManager {
}
