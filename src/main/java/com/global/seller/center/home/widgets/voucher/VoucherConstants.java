/*
 * Holds the mini-app link that VoucherWidget opens after a flexi combo voucher is created.
 */
package com.global.seller.center.home.widgets.voucher;

public class VoucherConstants {

    public static String VOUCHER_APP_URL = "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID_1&_main_process=true&enableKeepAlive=NO&hideTitleBar=true";

}
