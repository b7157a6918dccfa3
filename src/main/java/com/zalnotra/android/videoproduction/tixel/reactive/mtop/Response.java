package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A gateway answer whose body is parsed into {@code data}.
 */
public class Response<R> extends BaseOutDo {

    public R data;

    @Override
    public R getData() {
        return data;
    }
}
