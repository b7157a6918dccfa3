/*
 * Empty class; it declares no members.
 */
package com.zalnotra.android.compat.usertrack;

public class GlobalABParamConst {
}
