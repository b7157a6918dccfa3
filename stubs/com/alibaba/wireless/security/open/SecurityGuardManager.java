// Stand-in for the Security Guard SDK (outside code that no registry serves): the security SDK's entry. There
// is no security image here: the data store keeps values in the app's preferences, unencrypted;
// static-data encryption and the device token are not available (they answer null, or the
// listener hears an error); getInterface gives a unified component that adds no security factors, and the
// other components are absent (null).
package com.alibaba.wireless.security.open;

import android.content.Context;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;
    private final Context context;

    /** Starts the SDK. */
    public interface Initializer {
        int initialize(Context context) throws SecException;
    }

    private static final Initializer INITIALIZER = context -> 0;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", 1);
        }
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context);
                }
            }
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new PreferencesDataStore(context);
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) {
                return null;
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String authCode) {
                return null;
            }
        };
    }

    public IUMIDComponent getUMIDComp() {
        return (authCode, listener) -> {
            if (listener != null) {
                listener.onUMIDInitFinishedEx(null, -1);
            }
        };
    }

    public <T> T getInterface(Class<T> type) {
        if (type == com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent.class) {
            return type.cast(new com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent() {
                @Override
                public java.util.Map<String, String> getSecurityFactors(java.util.HashMap params) {
                    return new java.util.HashMap<>();
                }

                @Override
                public void init(java.util.HashMap params) {
                }
            });
        }
        return null;
    }
}
