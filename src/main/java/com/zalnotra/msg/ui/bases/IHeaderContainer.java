package com.zalnotra.msg.ui.bases;

import android.view.View;

/**
 * A screen that takes header views above its list.
 */
public interface IHeaderContainer {

    void addHeaderView(View view);

    void addHeaderView(int index, View view);

    void removeHeaderView(View view);
}
