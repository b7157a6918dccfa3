/*
 * Declares an empty final class with no fields or methods.
 */
package com.drabelio.dfp;

public final class DfpHolder {
}
