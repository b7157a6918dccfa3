/*
 * Holds a download outcome as an integer code whose default text is taken from msgs by index,
 * unless setMsg stored a custom message. Codes 0 to 6 are errors, 7 is success and 8 to 11 are
 * further errors; each constant is the previous one plus one, so ERROR_IO_ERROR is 6 and
 * ERROR_PARAM_IS_NULL is SUC_OPERATE + 1 = 8.
 */
package com.global.seller.center.foundation.plugin.dependency.download;

import java.io.Serializable;

/**
 * 下载回调结果class
 */
public final class DownloadResult  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The entry order must match the code constants, since getMsg indexes this array by code; a
     * new code needs its text at the same index.
     */
    private final static String[] msgs = {
            "还未初始化",
            "任务有重复",
            "任务为空",
            "URL 或者 PATH 为空",
            "网络连接错误",
            "保存文件错误",
            "IO错误",
            "操作成功",
            "参数为空",
            "任务已下载",
            "不能连接网络",
            "不能连接SDCARD"
    };

    /**
     * 操作成功
     */
    public static final int SUC_OPERATE = 7;

    /**
     * 错误代码：还未初始化
     */
    public static final int ERROR_NO_INITED = 0;

    /**
     * 错误代码：任务有重复
     */
    public static final int ERROR_TASK_EXISTS = ERROR_NO_INITED + 1;

    /**
     * 错误码，任务为空
     */
    public static final int ERROR_TASK_IS_NULL = ERROR_TASK_EXISTS + 1;

    /**
     * 错误码，URL 或者 PATH 为空
     */
    public static final int ERROR_URL_OR_PATH_IS_NULL = ERROR_TASK_IS_NULL + 1;

    /**
     * 错误码，网络连接错误
     */
    public static final int ERROR_CONNECT_ERROR = ERROR_URL_OR_PATH_IS_NULL + 1;

    /**
     * 错误码，保存文件错误
     */
    public static final int ERROR_SAVE_FILE_ERROR = ERROR_CONNECT_ERROR + 1;

    /**
     * 错误码，IO错误
     */
    public static final int ERROR_IO_ERROR = ERROR_SAVE_FILE_ERROR + 1;

    /**
     * 错误码，参数为空
     */
    public static final int ERROR_PARAM_IS_NULL = SUC_OPERATE + 1;

    /**
     * 错误码，任务已下载
     */
    public static final int ERROR_TASK_IS_DOWNLOADED = ERROR_PARAM_IS_NULL + 1;

    /**
     * 不能连接网络
     */
    public static final int ERROR_NET_WORK_DISCONNECTED = ERROR_TASK_IS_DOWNLOADED + 1;

    /**
     * 不能连接SDCARD
     */
    public static final int ERROR_SDCARD_NOT_EXIST = ERROR_NET_WORK_DISCONNECTED + 1;

    private int code;
    /**
     * Null means getMsg falls back to the default text for the code.
     */
    private String msg;

    /**
     * The code is not range-checked here.
     */
    public DownloadResult(int aCode) {
        this.code = aCode;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        // With no custom message, a code outside 0 to 11 makes this throw
        // ArrayIndexOutOfBoundsException.
        return msg == null ? msgs[code] : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    
}
