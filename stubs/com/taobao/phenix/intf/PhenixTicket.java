// Stand-in for the Phenix image loading SDK (outside code that no registry serves): a handle on an image request:
// its address and whether it is done or cancelled.
package com.taobao.phenix.intf;

public class PhenixTicket implements IPhenixTicket {
    private volatile String url;
    private volatile boolean done;
    private volatile boolean cancelled;
    private volatile boolean downloading;

    public PhenixTicket(String url) {
        this.url = url;
    }

    /** True when the request was still running. */
    @Override
    public boolean cancel() {
        boolean running = !done && !cancelled;
        cancelled = true;
        return running;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDownloading() {
        return downloading;
    }

    void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean theSame(String other) {
        return url == null ? other == null : url.equals(other);
    }
}
