// Stand-in for the offline resource cache SDK (no registry serves it): the callbacks of its wrapper.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.AppInfo;
import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {

    interface UpdateCallback {
        void finish(String packagePath, Error error);
    }

    interface AppInfoCallback {
        void onReceive(AppInfo appInfo, Error error);
    }
}
