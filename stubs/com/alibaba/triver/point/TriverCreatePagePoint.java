package com.alibaba.triver.point;

import android.os.Bundle;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: TriverCreatePagePoint, with what the app calls. */
public interface TriverCreatePagePoint extends Extension {
    void onCreatePage(App app, PageNode pageNode, String string, Bundle bundle, Bundle bundle2);
    void onFinalized();
    void onInitialized();
}
