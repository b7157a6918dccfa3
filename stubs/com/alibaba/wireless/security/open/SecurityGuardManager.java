// Stand-in for the Security Guard SDK (outside code that no registry serves): SecurityGuardManager, with only what the app calls.
package com.alibaba.wireless.security.open;

import android.content.Context;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();
    public static SecurityGuardManager getInstance(Context p0) { return INSTANCE; }
    public IDynamicDataStoreComponent getDynamicDataStoreComp() { return null; }
    public IUMIDComponent getUMIDComp() { return null; }
    public static Object getInitializer() { return null; }
    public IStaticDataEncryptComponent getStaticDataEncryptComp() { return null; }

    public void getInterface(Class p0) { }
}
