/*
 * Defines a fixed set of supported UI languages, each wrapping a locale code. valueOfCode maps a
 * code string back to one of the seven constants.
 */
package com.taobao.message.kit.provider;

import android.text.TextUtils;

/**
 * localize code
 */
public class Language {
  /**
   * thai
   */
  public static final Language TH = new Language("th");
  /**
   * english
   */
  public static final Language EN = new Language("en");
  /**
   * indonesian
   */
  public static final Language ID = new Language("id");
  /**
   * vietnamese
   */
  public static final Language VI = new Language("vi");
  /**
   * TW chinese
   */
  public static final Language TW = new Language("zh-TW");
  /**
   * chinese
   */
  public static final Language ZH = new Language("zh");
  /**
   * malay
   */
  public static final Language MY = new Language("ms");

  private String code;

  public Language(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  public static Language valueOfCode(String prefix) {
    // The match is exact and case-sensitive: "zh-TW" gives TW and "zh" gives ZH, but "zh-tw",
    // "en-US", null or an unknown code returns null. Instances made through the public constructor
    // are never returned.
    Language[] languages = new Language[] {TH, EN, ID, VI, TW, ZH,MY};
    for (Language language : languages) {
      if (TextUtils.equals(language.getCode(), prefix)) {
        return language;
      }
    }
    return null;
  }
}
