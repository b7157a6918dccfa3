// Stand-in for the ARouter routing SDK (outside code that no registry serves): Postcard, with only what the app calls.
package com.alibaba.android.arouter.facade;

import androidx.fragment.app.FragmentActivity;

public class Postcard {
    public void withString(String p0, String p1) { }
    public void navigation(FragmentActivity p0, int p1) { }
}
