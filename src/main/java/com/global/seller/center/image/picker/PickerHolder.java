/*
 * Declares an empty public class with no fields or methods.
 */
package com.global.seller.center.image.picker;

public class PickerHolder {
}
