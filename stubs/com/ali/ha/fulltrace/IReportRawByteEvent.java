// Stand-in for the full-trace SDK of the performance monitor (no registry serves it): an event it reports as bytes.
package com.ali.ha.fulltrace;

public interface IReportRawByteEvent extends IReportEvent {
    byte[] getBody();
}
