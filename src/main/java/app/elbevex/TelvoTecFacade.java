/*
 * Hands out one lazily created shared instance whose methods do nothing: registerHandler ignores
 * its handler and load always returns null, so callers get no stream.
 */
package app.elbevex;

import com.taobao.zcache.custom.ZCustomCacheHandler;

import java.io.InputStream;
import java.util.Map;

@Deprecated
public class TelvoTecFacade {
    public static TelvoTecFacade instance;

    public static TelvoTecFacade getInstance() {
        if (instance == null) {
            // The second null check under the class lock stops threads that raced past the first
            // check from each creating an instance.
            synchronized (TelvoTecFacade.class) {
                if (instance == null) {
                    instance = new TelvoTecFacade();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void registerHandler(ZCustomCacheHandler handler) {
        return;
    }

    @Deprecated
    public InputStream load(String url, String[] header, Map<String, String> extrasMap, Map<String, String> paramsMap) {
        return null;

    }

}
