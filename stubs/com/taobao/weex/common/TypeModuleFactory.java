// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): TypeModuleFactory, with only what the app calls.
package com.taobao.weex.common;

public class TypeModuleFactory {
    public TypeModuleFactory(Class p0) { }
}
