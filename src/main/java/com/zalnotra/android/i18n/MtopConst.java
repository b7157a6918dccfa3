/*
 * Has no members, and its private constructor prevents instances.
 */
package com.zalnotra.android.i18n;

public final class MtopConst {
	private MtopConst() {
	}

}
