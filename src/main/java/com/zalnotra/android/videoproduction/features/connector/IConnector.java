package com.zalnotra.android.videoproduction.features.connector;

import android.os.Bundle;

/** One panel of an editing screen bound to the editing session: the screen shows, hides and ends it. */
public interface IConnector {

    /** The id of the panel's root view in the screen's layout. */
    int mainId();

    void initData(Bundle data);

    void initView();

    void show(int type);

    void hide();

    void destroy();
}
