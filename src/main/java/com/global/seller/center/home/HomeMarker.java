/*
 * Empty class in the home package with no fields or methods.
 */
package com.global.seller.center.home;

public class HomeMarker {
}
