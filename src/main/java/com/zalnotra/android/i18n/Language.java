/*
 * Enumerates the supported locales, each copying code, tag and subtag from a ConfigManager2 record
 * when the enum class initializes; EN_SG is the default.
 */
package com.zalnotra.android.i18n;

import android.text.TextUtils;

import app.config.ConfigManager2;
import app.locale.LocaleTag;

public enum Language {

	TH_TH(ConfigManager2.getInstance().getLanguage("th-TH")),
	EN_TH(ConfigManager2.getInstance().getLanguage("en-TH")),
	ID_ID(ConfigManager2.getInstance().getLanguage("id-ID")),
	EN_ID(ConfigManager2.getInstance().getLanguage("en-ID")),
	VI_VN(ConfigManager2.getInstance().getLanguage("vi-VN")),
	EN_VN(ConfigManager2.getInstance().getLanguage("en-VN")),
	EN_PH(ConfigManager2.getInstance().getLanguage("en-PH")),
	EN_MY(ConfigManager2.getInstance().getLanguage("en-MY")),
	MS_MY(ConfigManager2.getInstance().getLanguage("ms-MY")),
	EN_SG(ConfigManager2.getInstance().getLanguage("en-SG"));

	public static final Language DEFAULT = EN_SG;

	private String code, tag, subtag;

	Language(LocaleTag tagData) {
		code = tagData.code;
		tag = tagData.tag;
		subtag = tagData.subTag;
	}


	/**
	 * Despite its name, this compares the argument with each constant's code, not its tag, and
	 * returns null when none equals it. Country and I18NMgt both resolve strings through it.
	 */
	public static Language valueOfTag(String tag) {
		for (Language language : Language.values()) {
			if (TextUtils.equals(language.getCode(), tag)) {
				return language;
			}
		}
		return null;
	}

	public String getCode() {
		return code;
	}

	public String getSubtag() {
		return subtag;
	}

	public String getTag() {
		return tag;
	}

}
