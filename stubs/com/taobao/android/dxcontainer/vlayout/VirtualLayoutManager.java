// Stand-in for the DinamicX container SDK (outside code that no registry serves): VirtualLayoutManager, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout;

import android.view.View;

public class VirtualLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public VirtualLayoutManager(android.content.Context context) {
        super(context);
    }

    public static class e {
        public int e() { return 0; }
        public int c() { return 0; }
        public boolean f() { return false; }
        public Object g() { return null; }
    }
    public static class d_2 {
        public boolean c;
        public Object a;
    }
    /** The layout helpers of the list's sections, in order (the stand-in is given none). */
    public java.util.List<b_2> S() { return helpers; }
    private final java.util.List<b_2> helpers = new java.util.ArrayList<>();
    public static class LayoutParams extends androidx.recyclerview.widget.RecyclerView.LayoutParams {
        public Object b;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
