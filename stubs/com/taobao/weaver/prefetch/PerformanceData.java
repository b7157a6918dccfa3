package com.taobao.weaver.prefetch;

/** Stand-in for the container prefetch SDK (weaver) SDK: PerformanceData, with what the app calls. */
public class PerformanceData {
}
