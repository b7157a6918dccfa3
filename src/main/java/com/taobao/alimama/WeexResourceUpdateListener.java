/*
 * Declares the two callbacks a caller implements to learn whether a resource update succeeded or
 * failed.
 */
package com.taobao.alimama;

public interface WeexResourceUpdateListener {
    /**
     * 更新成功。
     */
    void onUpdateSeccess();

    /**
     * 更新失败。
     */
    void onUpdateFailed();
}
