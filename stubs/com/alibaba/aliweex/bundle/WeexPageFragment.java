// Stand-in for the AliWeex engine SDK (outside code that no registry serves): WeexPageFragment, with only what the app calls.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment {
    public static final Object FRAGMENT_TAG = null;
}
