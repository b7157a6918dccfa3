/*
 * Holds the fixed list of country codes, plus the catch-all entry "all".
 */
package com.global.seller.center.chameleon.config;

/**
 * 国家相关常量
 *
 */
public class CMLCountryConstants {

    public static final String[] CountryArray = {"id", "my", "ph", "sg", "th", "vn", "bd", "pk", "lk", "np", "mm", "all"};

}
