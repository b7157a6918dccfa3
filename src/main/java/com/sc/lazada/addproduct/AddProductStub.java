/*
 * Declares an empty final class with no members or behavior.
 */
package com.sc.lazada.addproduct;

public final class AddProductStub {
}
