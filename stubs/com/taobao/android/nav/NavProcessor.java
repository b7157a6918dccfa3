// Stand-in for the Nav router SDK (outside code that no registry serves): NavProcessor, with only what the app calls.
package com.taobao.android.nav;

public class NavProcessor {
}
