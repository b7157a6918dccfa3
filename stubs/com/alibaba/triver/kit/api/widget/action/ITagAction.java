package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: ITagAction, with what the app calls. */
public interface ITagAction {
    void setTag(String string);
}
