/*
 * Lets the Q&A presenter hand a list screen its configuration, each list result with a has-more
 * flag, and network error messages.
 */
package com.zalnotra.msg.ui.activity;

import com.zalnotra.msg.ui.dto.QaListResponse;
import com.zalnotra.msg.ui.dto.QnaConfigData;

public interface IQnaView {
    /**
     * 获取到配置信息
     */
    void obtainConfig(QnaConfigData configData);

    /**
     * 刷新列表
     */
    void renderList(boolean isSuccess, QaListResponse data, String errorMsg, boolean hasMore);

    /**
     * 展示网络异常的view
     */
    void showErrorView(String errorMsg);
}
