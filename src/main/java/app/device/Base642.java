package app.device;

/**
 * Base64 that allows you to encode/decode String/byte array.
 *
 */

public final class Base642 {

    // ===========================================================
    // Static Fields
    // ===========================================================

    /** Conversion table. For 6 bit decimal value, this table gives ASCII symbol. */
    public static final char[] ENCODE_TABLE = new char[64];

    /** Inverse table for converting base64 ascii symbols into decimal byte values.
      For ASCII symbol, provides a decimal value from 0 to 63, which is actual
      value of a code. */
    public static final byte[] DECODE_TABLE = new byte[128];

    /** Static initializer for {@link #DECODE_TABLE} and {@link #ENCODE_TABLE}.
     * It initalizes conversion tables. It fills {@link #DECODE_TABLE} with values,
     * for 0 to 127, it puts -1 on invalid indexes, and decimal byte values for rest.
     * It also fills {@link #ENCODE_TABLE}. */
    static {
        //---------------------------------------------
        // Fill decode table.
        //---------------------------------------------
        for (int i = 0; i < 128; i++) {
            // Every char outside the alphabet, '=' included, maps to -1. isBase64Char relies on
            // this to reject it.
            DECODE_TABLE[i] = -1;
        }
        // A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // a-z
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // 0-9
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // + and /
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        //---------------------------------------------
        // Fill encode table.
        //---------------------------------------------
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    //****************************************************************
    // Encoding
    //****************************************************************

    /** Encode a byte array.
     * Encoded character array length will be a multiplication of 4, bigger or equal
     * to original length, padded by '=' characters.
     * @param data Byte array to be encoded.
     * @return Base64-encoded string or null if data is null. */
    public static String encode(final byte[] data) {

        // Check special case
        if (data == null) { return null; }
        // Work in bits: each full 24-bit group gives four chars, and a remainder of 8 or 16 means
        // one or two leftover bytes.
        int sDataLen = data.length * 8;

        // Check special case
        if (sDataLen == 0) {
			return "";
		}

        // Prepare the output
        // Character count == integral number of 4-character
        // units.
        // add one extra instance of 4 characters for each
        // chars leftover.
        int sCcharCount = (sDataLen % 24) == 0 ? (sDataLen / 24) * 4 : ((sDataLen / 24) * 4) + 4;
        // For example, 5 bytes are 40 bits: one full group plus a remainder of 16, so 8 chars, the
        // last being '='.
        char[] sDest = new char[sCcharCount];

        for (int j = 0, i = 0, k = 0; j < (sDataLen / 24); j++) {

            byte b1 = data[i++];
            byte b2 = data[i++];
            byte b3 = data[i++];

            // Java bytes are signed, so >> copies the sign bit. The XORs with 0xC0, 0xF0 and 0xFC
            // clear those copied bits so table indices stay within 0..63. For example, (byte)0xFF
            // >> 2 is 0xFF, and XOR 0xC0 gives 0x3F = 63.
            byte b4 = (byte) (b2 & 0x0F);
            byte b5 = (byte) (b1 & 0x03);

            // isolate the first 6 bits of byte 1
            byte x1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);

            // isolate the first 4 bits of byte 2
            byte x2 = (byte) ((b2 & 0x80) == 0 ? (b2 >> 4) : (b2 >> 4) ^ 0xF0);

            // isolate only the last 6 bits of byte 3
            byte x5 = (byte) (b3 & 0x3F);

            // isolate only the first 2 bits of byte 3
            byte x6 = (byte) ((b3 & 0x80) == 0 ? (b3 >> 6) : (b3 >> 6) ^ 0xFC);

            // create the 4 output bytes

            sDest[k++] = ENCODE_TABLE[x1];
            // The second sextet is the low 2 bits of the first byte above the top 4 bits of the
            // second byte.
            sDest[k++] = ENCODE_TABLE[x2 | (b5 << 4)];
            sDest[k++] = ENCODE_TABLE[b4 << 2 | x6];
            sDest[k++] = ENCODE_TABLE[x5];

        }

        // Leftover bytes always fill the last four slots, since the char count was rounded up to a
        // whole group.
        switch (sDataLen % 24) {
            case 8:
            {
                byte b1 = data[(sDataLen / 24) * 3];
                byte lastByte = (byte) (b1 & 0x03);

                byte endOfFirstByte = (byte) ((b1 & 0x80) == 0 ? (b1 >> 2) : (b1 >> 2) ^ 0xC0);

                int k = sDest.length - 4;
                sDest[k++] = ENCODE_TABLE[endOfFirstByte];
                // One byte fills 8 of 12 bits, so the second char has four zero bits and two '='
                // follow.
                sDest[k++] = ENCODE_TABLE[lastByte << 4];
                sDest[k++] = '=';
                sDest[k++] = '=';
                break;
            }

            case 16:
            {
                byte b1 = data[(sDataLen / 24) * 3];
                byte b2 = data[(sDataLen / 24) * 3 + 1];
                byte lastByte = (byte) (b1 & 0x03);
                byte secondToLast = (byte) (b2 & 0x0F);
                byte endOfFirstByte = (byte) ((b1 & 0x80) == 0 ? (b1 >> 2) : (b1 >> 2) ^ 0xC0);
                byte endOfSecondByte = (byte) ((b2 & 0x80) == 0 ? (b2 >> 4) : (b2 >> 4) ^ 0xF0);

                int k = sDest.length - 4;
                sDest[k++] = ENCODE_TABLE[endOfFirstByte];
                sDest[k++] = ENCODE_TABLE[endOfSecondByte | (lastByte << 4)];
                // Two bytes fill 16 of 18 bits, so the third char has two zero bits and one '='
                // follows.
                sDest[k++] = ENCODE_TABLE[secondToLast << 2];
                sDest[k++] = '=';
                break;
            }
        }

        return new String(sDest);
    }

    //****************************************************************
    // Decoding
    //****************************************************************

    public static byte[] decode(String data) {

        if (data == null) {
			return null;
		}

        // Whitespace is stripped in place on this copy. Only the first len chars are meaningful
        // afterwards.
        char[] sData = data.toCharArray();

        int tailBytes = 0; // number of '=' characters at end.

        // Strip whitespace from the input string.
        int len = stripWhitespace(sData);

        // Length must be a multiple of 4 (decoded into three bytes each).
        if ((len % 4) != 0) {
            // Bad input yields null rather than an exception, so callers must check for null.
            return null;
        }

        // Number of 4-character groups; each decodes into up to three bytes.
        int result = len / 4;
        // Empty or whitespace-only input gives an empty array, not null.
        if (result == 0) {
			return new byte[0];
		}

        byte[] bytes = null;

        // Sized for an ending without padding. A padded ending copies into a shorter array.
        bytes = new byte[result * 3];

        // Decode every group except the last one.
        int bytesi = 0; // index into characters.
        int encodedIndex = 0; // index into bytes.
        int i = 0; // index of the current group.
        int end;
        // Every group but the last must be four alphabet chars, so '=' before the final group
        // yields null.
        for (end = result - 1; i < end; i++) {
            char c1 = sData[bytesi++];
            if (!isBase64Char(c1)) {
				return null;
			}
            char c2 = sData[bytesi++];
            if (!isBase64Char(c2)) {
				return null;
			}
            char c3 = sData[bytesi++];
            if (!isBase64Char(c3)) {
				return null;
			}
            char c4 = sData[bytesi++];
            if (!isBase64Char(c4)) {
				return null;
			}

            // Table values are 0..63 and non-negative, so the shifts below cannot pull in sign
            // bits. For example, "TWFu" gives 19, 22, 5, 46, which decode to 0x4D, 0x61, 0x6E.
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];

            // Pack the three bytes
            bytes[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            bytes[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // The last group may carry padding.
        char c1 = sData[bytesi++];
        if (!isBase64Char(c1)) {
			return null;
		}
        char c2 = sData[bytesi++];
        if (!isBase64Char(c2)) {
			return null;
		}
        char c3 = sData[bytesi++];

        // Last char of the input; the index is not advanced further.
        char c4 = sData[bytesi];

        // Next check if the third and fourth characters are chars.
        if (!isBase64Char(c3) || !isBase64Char(c4)) {

            // Otherwise the fourth one must be padding.
            if (!isPadding(c4)) {
				// If the third or fourth char is outside the alphabet, the fourth must be '='.
				return null;
			}

            // Two padding characters leave one byte, one leaves two.
            tailBytes = isPadding(c3) ? 2 : 1;
        }

        byte b1 = DECODE_TABLE[c1];
        byte b2 = DECODE_TABLE[c2];

        // Initialize the last 2 byte
        byte b3;
        byte b4;

        switch (tailBytes) {
        // If no tail bytes then there are three.
            case 0:
            {
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];

                // Pack the three bytes
                bytes[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                bytes[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                bytes[encodedIndex++] = (byte) (b3 << 6 | b4);
                break;
            }

            case 1:
            {
                // With one '=' only 16 data bits remain, so the two low bits of the third sextet
                // must be zero.
                if (!isBase64Char(c3)) {
					return null;
				}
                b3 = DECODE_TABLE[c3];

                // Padding on the third character
                if ((b3 & 0x3) != 0) {
					return null; // there should be 0
					// padding here
				}
                // Copy the full groups decoded so far, then append the two tail bytes.
                byte[] out = new byte[bytes.length - 1];
                System.arraycopy(bytes, 0, out, 0, (result - 1) * 3);
                out[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                out[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return out;
            }

            // With two '=' only 8 data bits remain, so the low 4 bits of the second sextet must be
            // zero. For example, "TQ==" gives 19 and 16, which decode to 0x4D.
            case 2:
            {
                // Padding on the second character.
                if ((b2 & 0xf) != 0) {
					return null; // there should be 0
					// padding here
				}
                byte[] out = new byte[bytes.length - 2];
                System.arraycopy(bytes, 0, out, 0, (result - 1) * 3);
                out[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return out;
            }
        }

        return bytes;
    }

    //****************************************************************
    // Utility Methods
    //****************************************************************

    /**
     * Utility method to convert a char[] containing
     * base64 data with a non base64 data(such as \n and ' ') the
     * map into a char[] containing pure base64 data
     *
     * @param origChar char[] The origin char array
     *
     * @return int The number of characters kept at the start of the array
     */
    public static int stripWhitespace(char[] origChar) {
        int a, b, n = 0, m;

        if (origChar == null) {
			return 0;
		}

        // Kept chars are compacted to the front. b never passes a, so nothing unread is
        // overwritten. Slots after n keep their old contents.
        for (a = 0, b = 0, m = origChar.length; a < m; a++) {

            if (!isWhitespace(origChar[a])) {
                origChar[b++] = origChar[a];
                n++;
            }

        }

        return n; // returns size.
    }

    /**
     * @param c char
     * @return true if c is part of base64 alphabet.
     */
    public static boolean isBase64Char(char c) {
        // A char of 128 or more would index past DECODE_TABLE.
        if (c >= 128) {
			return false;
		}
        return DECODE_TABLE[c] != -1;
    }

    /**
     * @param c char
     * @return true if c is whitespace.
     */
    public static boolean isWhitespace(char c) {
        return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
    }

    /**
     * @param c char
     * @return true if c is padding character.
     */
    public static boolean isPadding(char c) {
        return (c == '=');
    }

}
