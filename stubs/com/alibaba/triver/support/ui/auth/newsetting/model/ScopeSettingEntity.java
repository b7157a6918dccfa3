package com.alibaba.triver.support.ui.auth.newsetting.model;

/** Stand-in for the mini-app container kit (triver) SDK: ScopeSettingEntity, with what the app calls. */
public class ScopeSettingEntity {
}
