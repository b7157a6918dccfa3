// Stand-in for the A/B test SDK (no registry serves it): its server environment.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product, Prepare, Daily
}
