/*
 * Serializable nested types for an individual seller's address: a street line, country, a copy
 * field, and a location split into three levels, each with names, its own id and a parent id.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class SsuIndividualData implements Serializable {

    public static class IndividualDataItem implements Serializable {
        public String address1;

        public String country;

        public String addressCopyAddress;

        public Location location;
    }

    public static class Location implements Serializable {
        public LocationLevel level_1;
        public LocationLevel level_2;
        public LocationLevel level_3;
    }

    public static class LocationLevel implements Serializable {
        public String name;
        public String nameLocal;
        public String parentId;
        public String locationId;
    }
}
