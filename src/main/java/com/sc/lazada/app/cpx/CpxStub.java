/*
 * Declares an empty class with no fields or methods.
 */
package com.sc.lazada.app.cpx;

public class CpxStub {
}
