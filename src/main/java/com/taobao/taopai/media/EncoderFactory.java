/*
 * EncoderFactory is an empty class with only the implicit default constructor.
 */
package com.taobao.taopai.media;

public class EncoderFactory {
}
