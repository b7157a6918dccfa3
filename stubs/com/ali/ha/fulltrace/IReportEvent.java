// Stand-in for the full-trace SDK of the performance monitor (no registry serves it): an event it reports.
package com.ali.ha.fulltrace;

public interface IReportEvent {
    long getTime();

    short getType();
}
