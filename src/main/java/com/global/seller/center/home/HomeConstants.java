/*
 * Empty final class in the home package that declares no members.
 */
package com.global.seller.center.home;

public final class HomeConstants {
}
