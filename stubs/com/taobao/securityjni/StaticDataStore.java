// Stand-in for the security SDK (no registry serves it): its store of app keys, which lives in the SDK's own encrypted image; there is none here, so no key
// is known.
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKeyByIndex(int index) {
        return null;
    }
}
