/*
 * Holds a fixed list of three business-line domain names as a shared array.
 */
package com.global.seller.center.chameleon.config;

/**
 * 业务线相关常量
 *
 */
public class CMLDomainConstants {

    public static final String[] DomainArray = {"order", "order_returned", "me"};

}
