// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): CompatViewPager, with only what the app calls.
package com.taobao.android.pissarro.view;

public class CompatViewPager {
    public void clearOnPageChangeListeners() { }
    public void setLocked(boolean p0) { }
    public void setOffscreenPageLimit(int p0) { }
    public void addOnPageChangeListener(Object p0) { }
    public void setAdapter(Object p0) { }
    public void getLayoutParams() { }
    public void setLayoutParams(Object p0) { }
    public void setCurrentItem(int p0) { }
}
