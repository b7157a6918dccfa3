// Stand-in for the Phenix image loading SDK (outside code that no registry serves): loads a list of images into the
// memory cache and tells the complete listener when all have ended.
package com.taobao.phenix.intf;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import java.util.ArrayList;
import java.util.List;

public class PrefetchCreator {
    private final Phenix phenix;
    private final String module;
    private final List<String> urls;
    private IPhenixListener<PrefetchEvent> completeListener;

    PrefetchCreator(Phenix phenix, String module, List<String> urls) {
        this.phenix = phenix;
        this.module = module;
        this.urls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
    }

    public PrefetchCreator completeListener(IPhenixListener<PrefetchEvent> listener) {
        this.completeListener = listener;
        return this;
    }

    public void fetch() {
        List<String> complete = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        if (urls.isEmpty()) {
            finish(complete, failed);
            return;
        }
        for (String url : urls) {
            phenix.load(module, url).succListener(e -> {
                complete.add(url);
                check(complete, failed);
                return true;
            }).failListener(e -> {
                failed.add(url);
                check(complete, failed);
                return true;
            }).fetch();
        }
    }

    private void check(List<String> complete, List<String> failed) {
        if (complete.size() + failed.size() == urls.size()) {
            finish(complete, failed);
        }
    }

    private void finish(List<String> complete, List<String> failed) {
        if (completeListener != null) {
            completeListener.onHappen(new PrefetchEvent(complete, failed));
        }
    }
}
