// Stand-in for the AliWeex engine SDK (outside code that no registry serves): PhenixTracker, with only what the app calls.
package com.alibaba.aliweex.interceptor.phenix;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixTracker {
    public void onSuccess(SuccPhenixEvent p0) { }
    public void onFail(FailPhenixEvent p0) { }
}
