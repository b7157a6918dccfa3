/*
 * Declares a final class with no members.
 */
package com.global.seller.center.foundation.session;

public final class SessionUtils2 {
}
