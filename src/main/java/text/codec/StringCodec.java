/*
 * Provides helpers that convert between String and bytes for fixed charsets, plus a content
 * comparison for CharSequences. Each conversion returns null for null input instead of throwing.
 * Variants that take a Charset object cannot fail on a charset name. Name-based variants turn
 * UnsupportedEncodingException into an unchecked IllegalStateException built by
 * newEncodingException.
 */
package text.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_16;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StringCodec {

    /**
     * Returns true for the same reference, including two nulls, and false when only one side is
     * null. Two Strings use String.equals. Any other mix first compares lengths and then checks
     * the full length with CharRegions.regionMatches. For example, a StringBuilder holding "abc"
     * and the String "abc" both have length 3, so the region check decides the result.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }

        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            return (a.length() == b.length() && CharRegions.regionMatches(a, false, 0, b, 0, a.length()));
        }
    }

    /**
     * Wraps a new byte array, so the buffer's position is 0 and its limit is the byte count. For
     * example, "é" in UTF-8 gives a limit of 2.
     */
    public static ByteBuffer toByteBuffer(String s, Charset charset) {
        return s == null ? null : ByteBuffer.wrap(s.getBytes(charset));
    }

    public static ByteBuffer toUtf8ByteBuffer(String s) {
        return toByteBuffer(s, StandardCharsets.UTF_8);
    }

    public static byte[] getBytes(String s, Charset charset) {
        return s == null ? null : s.getBytes(charset);
    }

    public static byte[] getLatin1Bytes(String s) {
        return getBytes(s, ISO_8859_1);
    }

    /**
     * An unknown name throws IllegalStateException with the message "name: " followed by the
     * caught exception.
     */
    public static byte[] getBytesByName(String s, String charsetName) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(charsetName, e);
        }
    }

    public static byte[] getAsciiBytes(String s) {
        return getBytes(s, US_ASCII);
    }

    /**
     * Java's UTF-16 encoder writes a big-endian byte-order mark first, so "A" becomes 4 bytes. The
     * BE and LE variants below write no mark, so "A" becomes 2 bytes.
     */
    public static byte[] getUtf16Bytes(String s) {
        return getBytes(s, UTF_16);
    }

    public static byte[] getUtf16BeBytes(String s) {
        return getBytes(s, UTF_16BE);
    }

    public static byte[] getUtf16LeBytes(String s) {
        return getBytes(s, UTF_16LE);
    }

    public static byte[] getUtf8Bytes(String s) {
        return getBytes(s, UTF_8);
    }

    /**
     * Returns the exception instead of throwing it, so each caller keeps its own throw statement.
     */
    public static IllegalStateException newEncodingException(String charsetName, UnsupportedEncodingException e) {
        return new IllegalStateException(charsetName + ": " + e);
    }

    public static String decodeByName(byte[] b, String charsetName) {
        if (b == null) {
            return null;
        }
        try {
            return new String(b, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(charsetName, e);
        }
    }

    public static String decodeWithCharset(byte[] b, Charset charset) {
        return b == null ? null : new String(b, charset);
    }

    /**
     * Latin-1 maps each byte to exactly one char, so any byte array decodes without replacement.
     */
    public static String decodeLatin1(byte[] b) {
        return decodeWithCharset(b, ISO_8859_1);
    }

    /**
     * Bytes above 127 are not valid ASCII, and the String constructor replaces them with the
     * replacement character instead of throwing.
     */
    public static String decodeAscii(byte[] b) {
        return decodeWithCharset(b, US_ASCII);
    }

    /**
     * Reads a leading byte-order mark when one is present and assumes big-endian when there is
     * none.
     */
    public static String decodeUtf16(byte[] b) {
        return decodeWithCharset(b, UTF_16);
    }

    public static String decodeUtf16Be(byte[] b) {
        return decodeWithCharset(b, UTF_16BE);
    }

    public static String decodeUtf16Le(byte[] b) {
        return decodeWithCharset(b, UTF_16LE);
    }

    public static String decodeUtf8(byte[] b) {
        return decodeWithCharset(b, UTF_8);
    }

}
