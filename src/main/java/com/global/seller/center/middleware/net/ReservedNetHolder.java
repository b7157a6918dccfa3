package com.global.seller.center.middleware.net;

/**
 * 占位类
 */

public class ReservedNetHolder {
}
