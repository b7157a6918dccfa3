/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.global.seller.center.business.message.connection;

public class ConnectionPlaceholder {
}
