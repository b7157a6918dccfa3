// Stand-in for the analytics SDK (no registry serves it): the fields of a log record.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS
}
