// Stand-in for the ARouter routing SDK (outside code that no registry serves): IProvider, with only what the app calls.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
