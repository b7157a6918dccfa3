// Stand-in for the Ultron page-data SDK (outside code that no registry serves): IRequestCallback, with only what the app calls.
package com.taobao.android.ultron.datamodel;

public interface IRequestCallback {
}
