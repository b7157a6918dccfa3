package com.taobao.pha.core.rescache;

/** Stand-in for the progressive hybrid app container (pha) SDK: FSPAlgorithmScript, with what the app calls. */
public class FSPAlgorithmScript {
    public static String getFSPAlgorithmScript() {
        return null;
    }
}
