// Stand-in for a UI kit SDK (outside code that no registry serves): IRequestCallback, with only what the app calls.
package com.taobao.android.ultron.datamodel;

public interface IRequestCallback {
}
