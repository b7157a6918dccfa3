// Stand-in for the messaging SDK (outside code that no registry serves): ExtendPageAdapter, with only what the app calls.
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;
import android.view.ViewGroup;

public class ExtendPageAdapter {
    public static class ExtendIconAdapter {
        public int getCount() { return 0; }
        public Object getItem(int position) { return null; }
        public long getItemId(int position) { return 0L; }
        public View getView(int position, View convertView, ViewGroup parent) { return null; }
    }
    public interface OnExtendToolselectedListener {
        default void onExtendToolsSelected(int pos, Object extend) { }
    }
    public void setAdapter(Object p0) { }

    public ExtendPageAdapter(android.content.Context p0, java.util.List p1, Object p2) { }
    public void setData(java.util.List p0) { }
}
