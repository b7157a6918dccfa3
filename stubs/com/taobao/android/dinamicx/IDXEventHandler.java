// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXEventHandler, with only what the app calls.
package com.taobao.android.dinamicx;

public interface IDXEventHandler {
}
