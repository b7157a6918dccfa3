package com.alibaba.triver.extensions.adapter;

import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: SingleAuthAdapter, with what the app calls. */
public class SingleAuthAdapter {
    public void setDatas(List<AuthScopeEntity> list) {
    }
}
