package com.zalnotra.android.videoenable.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A request listener to override as needed: a system error is reported as an error.
 */
public class SimpleRemoteListener implements IRemoteBaseListener {
    @Override
    public void onSuccess(int itfType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object extraInfo) {
    }

    @Override
    public void onError(int itfType, MtopResponse mtopResponse, Object extraInfo) {
    }

    @Override
    public void onSystemError(int itfType, MtopResponse mtopResponse, Object extraInfo) {
        onError(itfType, mtopResponse, extraInfo);
    }
}
