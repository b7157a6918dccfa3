package com.taobao.message.kit.network;

/**
 * request result listener<br>
 * 结果回调在后台任务线程执行
 */
public interface IWorkThreadResultListener extends IResultListener {

}
