// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IExposeFilterCallback, with only what the app calls.
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

public interface IExposeFilterCallback {
}
