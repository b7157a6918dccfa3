// Stand-in for the ARouter routing SDK (outside code that no registry serves): DegradeService, with only what the app calls.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;
import com.alibaba.android.arouter.facade.Postcard;

public interface DegradeService {
    void init(Context context);
    void onLost(Context context, Postcard postcard);
}
