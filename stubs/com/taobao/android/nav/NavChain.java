// Stand-in for a UI kit SDK (outside code that no registry serves): NavChain, with only what the app calls.
package com.taobao.android.nav;

public class NavChain {
}
