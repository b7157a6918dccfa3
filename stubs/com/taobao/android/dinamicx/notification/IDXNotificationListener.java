// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXNotificationListener, with only what the app calls.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(n10.b_2 templateDownloadResult);
}
