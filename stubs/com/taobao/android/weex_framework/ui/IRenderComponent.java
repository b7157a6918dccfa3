// Stand-in for a UI kit SDK (outside code that no registry serves): IRenderComponent, with only what the app calls.
package com.taobao.android.weex_framework.ui;

public interface IRenderComponent {
}
