package com.zalnotra.android.videoproduction.tixel.inject;

/**
 * Makes an object from one argument.
 */
public interface ObjectFactory1<A, R> {

    R create(A argument);
}
