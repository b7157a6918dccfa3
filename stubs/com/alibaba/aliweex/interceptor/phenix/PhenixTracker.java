// Stand-in for the AliWeex engine SDK (outside code that no registry serves): counts a page's image loads.
package com.alibaba.aliweex.interceptor.phenix;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import java.util.concurrent.atomic.AtomicInteger;

public class PhenixTracker {
    private final AtomicInteger success = new AtomicInteger();
    private final AtomicInteger failure = new AtomicInteger();

    public void onSuccess(SuccPhenixEvent event) {
        success.incrementAndGet();
    }

    public void onFail(FailPhenixEvent event) {
        failure.incrementAndGet();
    }
}
