/*
 * Holds a public, initially empty map from string keys to LocaleConfig items.
 */
package bean.info;

import java.util.HashMap;

import app.locale.LocaleConfig;

public class BeanPool {
    public HashMap<String, LocaleConfig> items = new HashMap<String, LocaleConfig>();

    public final void reset() {

    }

    public final void release() {

    }

}
