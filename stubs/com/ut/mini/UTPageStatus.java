// Stand-in for the user-tracking analytics SDK (no registry serves it): a page's state.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
