/*
 * Serializable holder for one address: its id, a region with its id, and the address text.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;

/**
 * Address Bean.
 *
 */
public class AddressBean implements Serializable {

    public String addressId;

    public String region;

    public String regionId;

    public String address;

}
