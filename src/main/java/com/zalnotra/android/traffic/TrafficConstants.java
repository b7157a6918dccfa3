/*
 * Holds the query-parameter and analytics property keys shared by the traffic tracking classes.
 */
package com.zalnotra.android.traffic;

public class TrafficConstants {

    public static final String MKTTID = "mkttid";


    /**
     * traffic push tag
     */
    public static final String PUSH_TAG_PARAM = "pushtag";


    public static final String ATUID = "atuid";

}
