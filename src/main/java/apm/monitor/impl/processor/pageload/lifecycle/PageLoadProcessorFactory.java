// Stand-in for the app performance monitoring SDK (no registry serves it): makes a page's load processor by name.
package apm.monitor.impl.processor.pageload.lifecycle;

import com.taobao.monitor.impl.processor.INamedProcessorFactory;

public class PageLoadProcessorFactory implements INamedProcessorFactory<PageLoadLifeCycleProcessor> {

    @Override
    public PageLoadLifeCycleProcessor createProcessor(String name) {
        return new PageLoadLifeCycleProcessor(name);
    }
}
