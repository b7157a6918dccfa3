package com.zalnotra.msg.ui.activity;

/**
 * 操作row被用用的某个行为之后的EventCallback
 */
public interface IQnaGuideLineCallback {

    /**
     * 查看指导内容的回调
     */
    void clickGuideLine();
}
