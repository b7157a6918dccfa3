package app.util;

import java.util.Arrays;

/**
 * <p>Provides Base64 encoding and decoding.</p>
 * <p>The Base64 alphabet as inclusive ranges :</p>
 * <pre>
 * 'A' - 'Z' : 0x41 - 0x5a
 * 'a' - 'z' : 0x61 - 0x7a
 * '0' - '9' : 0x30 - 0x39
 * '+' : 0x2b
 * '/' : 0x2f
 * </pre>
 * <p>The special character '=' is used for padding.</p>
 * <p>Line separator for chunked encoding is CRLF ("\r\n").</p>
 *
 */
public class Base64Codec {

    /** Line length for chunked encoding. */
    private static final int CHUNK_SIZE = 76;

    /**
     * Line separator for encoding. Note that the decoding mechanism will
     * automatically remove all characters not in the Base64 alphabet, which
     * includes the line-separator characters.
     */
    public static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    /** Decode table; -1 marks bytes outside the alphabet. */
    public static byte[] DECODE_TABLE = new byte[255];

    /** Create the decode table values. */
    static {
        Arrays.fill(DECODE_TABLE, (byte) -1);
        //[0x41-0x5a] (uppercase ascii) --> [0-25]
        for (int i = (int)'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        //[0x61-0x7a] (lowercase ascii) --> [26-51]
        for (int i = (int)'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (26 + i - 'a');
        }
        //[0x30-0x39] (digits) --> [52-61]
        for (int i = (int)'9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (52 + i - '0');
        }
        //[0x2b] (plus sign) --> 62
        DECODE_TABLE[(int)'+'] = 62;
        //[0x2f] (forward slash) --> 63
        DECODE_TABLE[(int)'/'] = 63;
    }
    /**
     * Byte used to pad output.
     */
    private static final byte PAD = (byte) '=';
    /** Encode table. */
    public static byte[] ENCODE_TABLE = new byte[64];

    /** Create the encode table values. */
    static {
        char x;
        //[0-25] --> [0x41-0x5a] (uppercase ascii)
        for (x = 'A'; x <= 'Z'; ++x) {
            ENCODE_TABLE[x - 'A'] = (byte) x;
        }
        //[26-51] --> [0x61-0x7a] (lowercase ascii)
        for (x = 'a'; x <= 'z'; ++x) {
            ENCODE_TABLE[26 + x - 'a'] = (byte) x;
        }
        //[52-61] --> [0x30-0x39] (digits)
        for (x = '0'; x <= '9'; ++x) {
            ENCODE_TABLE[52 + x - '0'] = (byte) x;
        }
        ENCODE_TABLE[62] = (byte) '+'; //62 --> [0x2b] (plus sign)
        ENCODE_TABLE[63] = (byte) '/'; //63 --> [0x2f] (forward slash)
    }

    /**
     * Decodes Base64 data. Characters outside the Base64 alphabet are discarded first.
     *
     * @param pArray
     *            array of ascii data to Base64 decode.
     * @return Byte Array containing decoded data.
     */
    public static byte[] decode(byte[] pArray) {
        byte[] pBase64Array = discardNonBase64(pArray);
        if (pBase64Array.length == 0) {
            return new byte[0];
        }
        int numberQuadruple = (pBase64Array.length / 4);
        //Length without trailing padding
        int actualDataLength =pBase64Array.length;
        //Length of the decoded data
        int actualDecodedDataLength; 
        while (pBase64Array[actualDataLength - 1] == (byte) '=') {
            --actualDataLength;
            if (actualDataLength == 0) {
                return new byte[0];
            }
        }
        actualDecodedDataLength=actualDataLength-numberQuadruple;
        byte decodedData[] = new byte[actualDecodedDataLength];
        int inCurs = 0;
        int curs = 0;
        byte d1, d2, d3, d4; //decoded 6-bit values
        byte data1, data2, data3; //raw byte data
        for (int i = 0; i < numberQuadruple; i++) {
            inCurs = i * 4;
            byte char3 = pBase64Array[inCurs + 2];
            byte char4 = pBase64Array[inCurs + 3];
            d1 = DECODE_TABLE[(int) pBase64Array[inCurs]];
            d2 = DECODE_TABLE[(int) pBase64Array[inCurs + 1]];
            if (char3 != PAD && char4 != PAD) {
                //no padding: three bytes
                d3 = DECODE_TABLE[(int) char3];
                d4 = DECODE_TABLE[(int) char4];
                data1 = (byte) ((d1 << 2) | (d2 >> 4));
                data2 = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
                data3 = (byte) (d3 << 6 | d4);
                decodedData[curs] = data1;
                decodedData[curs + 1] = data2;
                decodedData[curs + 2] = data3;
            } else if (char3 == PAD) {
                //"==": one byte
                data1 = (byte) ((d2 >> 4) | (d1 << 2));
                decodedData[curs] = data1;
            } else if (char4 == PAD) {
                //"=": two bytes
                d3 = DECODE_TABLE[(int) char3];
                data1 = (byte) ((d1 << 2) | (d2 >> 4));
                data2 = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
                decodedData[curs] = data1;
                decodedData[curs + 1] = data2;
            }
            curs += 3;
        }
        return decodedData;
    }

    public static byte[] discardNonBase64(byte[] data) {
        byte groomedData[] = new byte[data.length];
        int bytesCopied = 0;
        for (int i = 0; i < data.length; i++) {
            if (isBase64Char(data[i])) {
                groomedData[bytesCopied++] = data[i];
            }
        }
        byte packedData[] = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);
        return packedData;
    }

    /**
     * Removes white space from data.
     * @param data data to process.
     * @return new byte array.
     */
    public static byte[] removeWhitespace(byte[] data) {
        byte groomedData[] = new byte[data.length];
        int bytesCopied = 0;
        for (int i = 0; i < data.length; i++) {
            switch (data[i]) {
                case (byte) '\t' :
                case (byte) '\n' :
                case (byte) '\r' :
                case (byte) ' ' :
                    break;
                default:
                    groomedData[bytesCopied++] = data[i];
            }
        }
        byte packedData[] = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);
        return packedData;
    }

    /**
     * Encodes <code>binaryData</code> as Base64 without line separators.
     *
     * @param binaryData
     *            array containing binary data to encode.
     * @return Array containing Base64-encoded data.
     */
    public static byte[] encode(byte[] binaryData) {
            return encodeInternal(binaryData, false);
    }
    
    public static byte [] encodeInternal(byte [] binaryData, boolean useChunking) {
    	int lengthDataBits = binaryData.length * 8;
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        byte encodedData[] = null;

        int encodedDataLength = 0 ;
        int nbrChunks = 0;
        if (fewerThan24bits != 0) {
            //data not divisible by 24 bit
            encodedDataLength = (numberTriplets + 1) * 4;
        } else {
            //data divisible by 24 bit
            encodedDataLength = numberTriplets * 4;
        }
            // If the output is to be "chunked" into 76 character sections,
            // it is important to allow for extra length to account for
            // the separator(s)
            if (useChunking) {

                nbrChunks = LINE_SEPARATOR.length == 0 ? 0 : (int) Math
                        .ceil((float) encodedDataLength / CHUNK_SIZE);
                encodedDataLength += nbrChunks * LINE_SEPARATOR.length;
            }

        encodedData = new byte[encodedDataLength];

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;

        int breakLinesAfter = 0;
        // output position at which the next line separator goes
        int nextLineBreak = CHUNK_SIZE;
        for (i = 0; i < numberTriplets; i++) {
            dataIndex = i * 3;
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            b3 = binaryData[dataIndex + 2];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            byte val2 = (b2 & (byte) 0x80) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ (byte) 0xf0);
            byte val3 = (b3 & (byte) 0x80) == 0 ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ (byte) 0xfc);


            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex + 2] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex + 3] = ENCODE_TABLE[b3 & 0x3f];

            encodedIndex += 4;

            if (useChunking && encodedIndex == nextLineBreak) {
                //copy line separator to end of the buffer and head out again.
                System.arraycopy(LINE_SEPARATOR, 0, encodedData,
                        encodedIndex, LINE_SEPARATOR.length);
                breakLinesAfter++;
                nextLineBreak = LINE_SEPARATOR.length * breakLinesAfter
                        + (breakLinesAfter + 1) * CHUNK_SIZE;
                encodedIndex += LINE_SEPARATOR.length;
            }
        }

        dataIndex = i * 3;
        if (fewerThan24bits == 8) { // 1 octet
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ (byte) 0xc0);

            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex + 2] = PAD;

            encodedData[encodedIndex + 3] = PAD;
        } else if (fewerThan24bits == 16) {// 2 octets
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            byte val2 = (b2 & (byte) 0x80) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ (byte) 0xf0);

            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex + 3] = PAD;
        }

        //Trailing line separator when the last line was not closed in the loop
        if(useChunking) {
            if (breakLinesAfter < nbrChunks) {
                System.arraycopy(LINE_SEPARATOR, 0, encodedData, encodedDataLength
                        - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
            }
        }
        return encodedData;
    }
    
    
    /**
      * Encodes <code>binaryData</code> as Base64, split into 76 character lines.
      *
      * @param binaryData
      *            array containing binary data to encode.
      * @return  Array containing Base64-encoded data.
      */
     public static byte[] encodeChunked(byte[] binaryData) {
    	 return encodeInternal(binaryData, true);
     }
    /**
     * <p>Whitespace is ignored. Note <code>arrayOctet</code> is unmodified.</p>
     *
     * @param arrayOctet byte array to test
     * @return <code>true</code> if all bytes are valid characters in the Base64
     *         alphabet or if the byte array is empty; false, otherwise
     */
    public static boolean isBase64(byte[] arrayOctet) {
        arrayOctet = removeWhitespace(arrayOctet);
        if (arrayOctet.length == 0) {
            return true;
        }
        for (int i = 0; i < arrayOctet.length; i++) {
            if (!isBase64Char(arrayOctet[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether or not the <code>octet</code> is in the Base64 alphabet.
     *
     * @param octet
     *            The value to test
     * @return <code>true</code> if the value is defined in the Base64
     *         alphabet, <code>false</code> otherwise.
     */
    public static boolean isBase64Char(byte octet) {
        if (octet == PAD) {
            return true;
        }
        else if (octet >= 0 && DECODE_TABLE[octet] != -1) {
            return true;
        }
        return false;
    }

    /**
     * Calls {@link #decode(byte[])}
     *
     * @param pArray
     *            A byte array containing Base64 character data
     * @return a byte array containing binary data
     */
    public byte[] decodeBytes(byte[] pArray) {
        return decode(pArray);
    }

    /**
     * Encodes without line separators.
     *
     * @param binaryData
     *            array containing binary data to encode.
     * @return a byte array containing Base64 character data
     */
    public byte[] encodeBytes(byte[] binaryData) {
        return encodeInternal(binaryData, false);
    }

}
