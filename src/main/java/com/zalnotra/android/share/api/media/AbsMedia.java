/*
 * Base of every shareable content type, each reporting its kind through getMediaType. The type
 * enum maps to and from fixed integer codes, and the class is Serializable so content can travel
 * with its holder.
 */
package com.zalnotra.android.share.api.media;

import java.io.Serializable;

/**
 * A piece of shared content.
 */
public abstract class AbsMedia implements Serializable {

    public abstract SHARE_MEDIA_TYPE getMediaType();

    public enum SHARE_MEDIA_TYPE {
        SHARE_TYPE_TEXT(1), SHARE_TYPE_IMAGE(2), SHARE_TYPE_WEB(3);

        private final int value;

        SHARE_MEDIA_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over all constants. For example, 3 gives SHARE_TYPE_WEB, while 0 or 4 gives
         * null, which callers must handle.
         */
        public static SHARE_MEDIA_TYPE getTypeOfValue(int value) {
            for (SHARE_MEDIA_TYPE type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
