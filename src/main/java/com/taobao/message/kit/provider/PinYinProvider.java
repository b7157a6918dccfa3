package com.taobao.message.kit.provider;

/**
 * Maps source text to its short-form pinyin.
 */
public interface PinYinProvider {
    /**
     * 获取简拼
     *
     * @param source
     * @return
     */
    String getSimplePinyin(String source);
}
