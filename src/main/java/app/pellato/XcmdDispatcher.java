/*
 * Passes string commands to registered listeners through a lazily created singleton. The listener
 * set is static and copy-on-write, so a listener added or removed during a dispatch does not
 * disturb the loop in progress. A listener added twice is called once.
 */
package app.pellato;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.xcommand.NewXcmdListener;

public class XcmdDispatcher {
    public static XcmdDispatcher instance;
    public static Set<NewXcmdListener> listeners = new CopyOnWriteArraySet<>();

    public static XcmdDispatcher getInstance() {
        if (instance == null) {
            synchronized (XcmdDispatcher.class) {
                if (instance == null) {
                    instance = new XcmdDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(NewXcmdListener l) {
        listeners.add(l);
    }

    public void dispatch(String value) {
        if (StringUtils.isBlank(value)) {
            return;
        }
        XcmdEvent event = new XcmdEvent(value);
        // Blank values are dropped above. Here every listener gets the same event object, and an
        // exception from one is swallowed so the rest are still called.
        for (NewXcmdListener l: listeners) {
            try {
                l.onEvent(event);
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public void removeListener(NewXcmdListener l) {
        listeners.remove(l);
    }
}
