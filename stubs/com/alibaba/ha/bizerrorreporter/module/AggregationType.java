// Stand-in for the business error reporting SDK (no registry serves it): how reports are grouped.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT
}
