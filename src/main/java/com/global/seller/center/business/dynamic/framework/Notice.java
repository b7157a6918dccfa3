package com.global.seller.center.business.dynamic.framework;

import java.io.Serializable;

/**
 * The notice that comes with the home page's protocol.
 */
public class Notice implements Serializable {
}
