// Stand-in for the Nav router SDK (outside code that no registry serves): FilterItem, with only what the app calls.
package com.taobao.android.nav;

import android.net.Uri;

public class FilterItem {
    public boolean schemeFilter(String p0) { return false; }
    public boolean hostFilter(String p0) { return false; }
    public boolean pathFilter(String p0) { return false; }
    public boolean queryFilter(Uri p0) { return false; }
}
