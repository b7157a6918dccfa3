// Stand-in for the AliWeex engine SDK (outside code that no registry serves): UrlValidate, with only what the app calls.
package com.alibaba.aliweex.bundle;

public class UrlValidate {
    public static boolean isValid(String p0) { return false; }
}
