// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ServiceImpl, with only what the app calls.
package com.taobao.android.pissarro.external;

public class ServiceImpl {
    public ServiceImpl(Object p0) { }
}
