/*
 * Empty class with no members, declaring no constants or methods.
 */
package com.zalnotra.android.base;

public class LazCommonConstantPools {
}
