package com.taobao.pha.core.appworker;

/** Stand-in for the progressive hybrid app container (pha) SDK: AppWorker, with what the app calls. */
public class AppWorker {
}
