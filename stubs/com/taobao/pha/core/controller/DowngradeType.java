package com.taobao.pha.core.controller;

/** Stand-in for the progressive hybrid app container (pha) SDK: DowngradeType, with what the app calls. */
public enum DowngradeType {
    MANIFEST_DATA_EMPTY, WORKER_LOAD_FAILED, UC_NOT_READY, FRAGMENT_ATTACH_FAILED, EMPTY_CONTEXT;
}
