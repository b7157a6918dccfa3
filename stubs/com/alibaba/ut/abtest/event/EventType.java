// Stand-in for the A/B test SDK (no registry serves it): the kinds of its events.
package com.alibaba.ut.abtest.event;

public enum EventType {
    User, ExperimentData, ExperimentV5Data
}
