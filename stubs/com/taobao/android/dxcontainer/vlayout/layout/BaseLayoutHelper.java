// Stand-in for the DinamicX container SDK (outside code that no registry serves): BaseLayoutHelper, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout.layout;

import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.dxcontainer.vlayout.LayoutManagerHelper;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;

/**
 * Each method here is empty or returns a fixed 0 or false, so this stub lays out nothing.
 */
public class BaseLayoutHelper {
    public void D(int p0) { }

    public void b(RecyclerView.Recycler recycler, RecyclerView.State state, int start, int end, int scrolled, LayoutManagerHelper helper) { }
    public void e(RecyclerView.State state, VirtualLayoutManager.d_2 anchorInfo, LayoutManagerHelper helper) { }
    public int g(int pos, boolean isStart, boolean isEnd, LayoutManagerHelper helper) { return 0; }
    public void o0(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState, Object result, LayoutManagerHelper helper) { }
    public boolean t(int pos, int left, int right, LayoutManagerHelper vHelper, boolean fromNested) { return false; }
}
