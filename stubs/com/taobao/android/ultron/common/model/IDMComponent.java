// Stand-in for the Ultron page-data SDK (outside code that no registry serves): IDMComponent, with only what the app calls.
package com.taobao.android.ultron.common.model;

import java.util.List;

public interface IDMComponent {
    Object getData();
    Object getContainerType();
    Object getLayoutType();
    Object getLayoutStyle();
    Object getKey();
    Object getTag();
    Object getContainerInfo();
    List<IDMComponent> getChildren();
}
