// Stand-in (kept beside the project code because it names the project's own types) for the DinamicX container SDK (outside code that no registry serves): IDXContainerRecyclerViewInterface, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import app.container.VisibilityState;

public interface IDXContainerRecyclerViewInterface {
    RecyclerView newRecyclerView(Context context, VisibilityState visibilityState);
    default boolean setRecyclerViewAttr(RecyclerView recyclerView, VisibilityState visibilityState) { return false; }
}
