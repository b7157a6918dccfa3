// Stand-in for the ARouter routing SDK (outside code that no registry serves): Postcard, with only what the app calls.
// It keeps the path, extras and flags it is given; with no route table, navigation opens nothing.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;

    public Postcard(String path) { this.path = path; }

    public String getPath() { return path; }
    public Bundle getExtras() { return extras; }
    public int getFlags() { return flags; }

    public Postcard withString(String key, String value) { extras.putString(key, value); return this; }
    public Postcard addFlags(int flag) { flags |= flag; return this; }
    public Object navigation(Context context) { return null; }
    public void navigation(FragmentActivity activity, int requestCode) { }
}
