// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): TBAbsRefreshHeader, with only what the app calls.
package com.taobao.android.dinamicx.widget.recycler.refresh;

public class TBAbsRefreshHeader {
    public static class RefreshState {
    }
}
