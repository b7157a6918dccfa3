// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceListener, with only what the app calls.
package com.taobao.android.weex;

public interface WeexInstanceListener {
    void a(WeexInstance instance);
    void i(WeexInstance instance, WeexErrorType errorCode, String msg);
    void b(WeexInstance instance, WeexErrorType errorCode, String msg);
    void c(WeexInstance instance, WeexErrorType errorCode, String msg);
    void d(WeexInstance instance);
    void e(WeexInstance instance, boolean isEmptyView, WeexErrorType errorCode, String msg);
    void f(WeexInstance instance, boolean isEmptyView);
    void g(WeexInstance instance, boolean isEmptyView, WeexErrorType errorCode, String msg);
    void h(WeexInstance instance, boolean isEmptyView);
}
