// Stand-in for the DinamicX container SDK (outside code that no registry serves): IDXContainerAppMonitor, with only what the app calls.
package com.taobao.android.dxcontainer;

public interface IDXContainerAppMonitor {
}
