/*
 * Declares MessageUtils2, a final class with no members at all.
 */
package com.global.seller.center.business.message;

public final class MessageUtils2 {
}
