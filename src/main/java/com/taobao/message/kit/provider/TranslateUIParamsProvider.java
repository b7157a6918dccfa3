/*
 * Supplies UI resources for translation screens; MsgUIParamsProvider extends it.
 */
package com.taobao.message.kit.provider;

public interface TranslateUIParamsProvider {
    /**
     * 二级界面底部按钮背景
     *
     * @return
     */
    int settingActivityBottomBtnBackground();
}
