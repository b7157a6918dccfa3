// Stand-in for the A/B test SDK (no registry serves it): how experiments arrive.
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull, Push
}
