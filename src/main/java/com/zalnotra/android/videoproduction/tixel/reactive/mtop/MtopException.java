package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A gateway call that failed, with the gateway's response.
 */
public class MtopException extends Exception {

    public final MtopResponse response;

    public MtopException(MtopResponse response) {
        super(response == null ? null : response.getRetCode() + " " + response.getRetMsg());
        this.response = response;
    }
}
