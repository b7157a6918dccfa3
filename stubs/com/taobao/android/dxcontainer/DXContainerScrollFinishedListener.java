// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerScrollFinishedListener, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.view.View;

public interface DXContainerScrollFinishedListener {
    void onPostExecute(View p0);
}
