package com.taobao.pha.core;

/** Stand-in for the progressive hybrid app container (pha) SDK: PHAContainerType, with what the app calls. */
public enum PHAContainerType {
    MINIAPP;
}
