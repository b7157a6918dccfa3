/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.global.seller.center.home.store_profile;

public class StoreProfileStub {}
