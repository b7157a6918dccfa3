package com.taobao.message.common.inter.service.listener;

/**
 * @desc:获取结果错误常量
 */

public class GetResultErrorConstants {
}
