// Stand-in for the AliWeex engine SDK (outside code that no registry serves): the Weex page fragment; callers
// use its tag.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment {
    public static final String FRAGMENT_TAG = "weex_page";
}
