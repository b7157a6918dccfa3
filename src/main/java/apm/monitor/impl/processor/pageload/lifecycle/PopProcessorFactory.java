// Stand-in for the app performance monitoring SDK (no registry serves it): makes a pop processor.
package apm.monitor.impl.processor.pageload.lifecycle;

import com.taobao.monitor.impl.processor.IProcessorFactory;

public class PopProcessorFactory implements IProcessorFactory<PopLifeCycleProcessor> {

    @Override
    public PopLifeCycleProcessor createProcessor() {
        return new PopLifeCycleProcessor();
    }
}
