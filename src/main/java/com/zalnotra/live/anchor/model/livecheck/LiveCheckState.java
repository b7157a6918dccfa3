/*
 * Lists five live check outcomes, from terrible through good, plus error and invalid states.
 */
package com.zalnotra.live.anchor.model.livecheck;

public enum LiveCheckState {
    LZD_LIVE_CHECK_TERRIBLE,

    LZD_LIVE_CHECK_UNSTABLE,

    LZD_LIVE_CHECK_GOOD,

    /**
     * 错误态
     */
    LZD_LIVE_CHECK_ERROR,

    /**
     * 无效
     */
    LZD_LIVE_CHECK_NONE
}
