// Stand-in (kept beside the project code because it names the project's own types) for the DinamicX container SDK (outside code that no registry serves): IDXContainerWrapper, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.view.ViewGroup;

public interface IDXContainerWrapper {
    default void setSoltaTraExposeManager(app.container.ExposeManager manager) { }
    void setCurrentChild(ViewGroup currentChild);
    void setRoot(ViewGroup root);
    void setTopHeight(int topHeight);
}
