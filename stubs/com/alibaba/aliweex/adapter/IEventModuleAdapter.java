// Stand-in for the AliWeex engine SDK (outside code that no registry serves): opens addresses for pages.
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface IEventModuleAdapter {
    void openURL(Context context, String url);
}
