package com.taobao.pha.core;

/** Stand-in for the progressive hybrid app container (pha) SDK: PHASDK, with what the app calls. */
public class PHASDK {
    public static PHAAdapter adapter() {
        return null;
    }
}
