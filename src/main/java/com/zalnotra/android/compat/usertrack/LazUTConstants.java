/*
 * Holds the deprecated SPMA key that LazUTTrackUtil uses for spm values.
 */
package com.zalnotra.android.compat.usertrack;

public interface LazUTConstants {
   @Deprecated
   String SPMA = "";
}
