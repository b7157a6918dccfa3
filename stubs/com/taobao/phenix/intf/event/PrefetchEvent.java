// Stand-in for the Phenix image loading SDK (outside code that no registry serves): the end of a prefetch: how many
// images were loaded and how many failed.
package com.taobao.phenix.intf.event;

import java.util.List;

public class PrefetchEvent extends PhenixEvent {
    public final List<String> completeUrls;
    public final List<String> failedUrls;

    public PrefetchEvent(List<String> completeUrls, List<String> failedUrls) {
        super(null);
        this.completeUrls = completeUrls;
        this.failedUrls = failedUrls;
    }
}
