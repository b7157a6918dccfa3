package com.alibaba.triver.extensions.adapter;

/** Stand-in for the mini-app container kit (triver) SDK: AuthScopeEntity, with what the app calls. */
public class AuthScopeEntity {
    public Object scopeName;
}
