package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: IIndexPageAction, with what the app calls. */
public interface IIndexPageAction {
    boolean hasIndexBadge();
    void resetIndexBadge();
    void scaleIndexBadge();
}
