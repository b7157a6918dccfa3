/*
 * Hook that LazMtop.getMtopInstance calls to build the shared instance when it is still null.
 */
package com.zalnotra.android.feedgenerator.base.network;

/*
 * 调用mtop时mtopInstance有可能为空，因此在getMtopInstance中通过forceInitMtop做一次兜底初始化
 * */
public interface LazMtopInitListener {
    void forceInitMtop();
}
