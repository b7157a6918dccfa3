/*
 * Serializable extension data holding a name and a member object whose class declares no fields.
 */
package com.sc.lazada.addproduct.bean.revamp;

import java.io.Serializable;

/**
 * 杂项
 */
public class ProductListingExt implements Serializable {

    /**
     * 草稿名
     */
    public String name;
    public ProductListingExtMember member;

    public static class ProductListingExtMember implements Serializable {

    }
}
