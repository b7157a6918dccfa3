/*
 * Typed response envelope for the resource request: the mtop layer fills it through setData, and
 * getData overrides the BaseOutDo accessor to return the WeexResourceData payload.
 */
package com.taobao.alimama.network;

import common.framework.base.model.WeexResourceData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class WeexResourceResponse extends BaseOutDo implements IMTOPDataObject {
    private WeexResourceData data;

    public void setData(WeexResourceData data) {
        this.data = data;
    }

    @Override
    public WeexResourceData getData() {
        return this.data;
    }
}
