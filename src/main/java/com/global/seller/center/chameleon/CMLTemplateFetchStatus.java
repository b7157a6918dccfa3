/*
 * Lists eleven named outcomes of a template fetch, UNKNOWN first; the declaration order fixes each
 * ordinal.
 */
package com.global.seller.center.chameleon;

/**
 * @desc 获取模板状态
 */

public enum CMLTemplateFetchStatus {
	UNKNOWN,
	SWITCH_CLOSED,
	INVALID,
	ORANGE_VALUE_EMPTY,
	GREY_POLICY_INVALID,
	GREY_POLICY_INVALID_USING_PRE,
	APP_VERSION_INVALID,
	ABTEST,
	ABTEST_USING_NATIVE,
	FORCE_NATIVE,
	NORMAL_TEMPLATE

}
