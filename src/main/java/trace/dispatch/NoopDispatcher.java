/*
 * Provides the single shared instance that DispatcherRegistry returns for unregistered labels.
 */
package trace.dispatch;

import com.taobao.monitor.impl.trace.AbsDispatcher;

public class NoopDispatcher extends AbsDispatcher {

    public static NoopDispatcher defaultInstance = new NoopDispatcher();
}
