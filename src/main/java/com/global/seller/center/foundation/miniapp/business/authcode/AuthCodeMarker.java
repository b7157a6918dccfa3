/*
 * Empty marker class that declares no fields or methods.
 */
package com.global.seller.center.foundation.miniapp.business.authcode;

public class AuthCodeMarker {
}
