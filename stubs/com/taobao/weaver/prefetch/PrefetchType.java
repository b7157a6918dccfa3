package com.taobao.weaver.prefetch;

/** Stand-in for the container prefetch SDK (weaver) SDK: PrefetchType, with what the app calls. */
public enum PrefetchType {
    NOT_SUPPORTED;
}
