// Stand-in for the DinamicX container SDK (outside code that no registry serves): IDXContainerRecyclerViewInterface, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

public interface IDXContainerRecyclerViewInterface {
    RecyclerView newRecyclerView(Context context, Object visibilityState);
    default boolean setRecyclerViewAttr(RecyclerView recyclerView, Object visibilityState) { return false; }
}
