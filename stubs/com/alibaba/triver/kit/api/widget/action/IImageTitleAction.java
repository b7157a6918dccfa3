package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: IImageTitleAction, with what the app calls. */
public interface IImageTitleAction {
    void setTitleIcon(String string);
}
