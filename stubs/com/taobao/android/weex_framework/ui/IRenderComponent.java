// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): IRenderComponent, with only what the app calls.
package com.taobao.android.weex_framework.ui;

public interface IRenderComponent {
}
