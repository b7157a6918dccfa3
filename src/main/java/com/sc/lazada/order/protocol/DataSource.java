package com.sc.lazada.order.protocol;

import java.io.Serializable;

/**
 * Where a page of order data was read from and which page it is.
 */
public class DataSource implements Serializable {
}
