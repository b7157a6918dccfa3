// Stand-in for the mtop gateway SDK's business layer (no registry serves it): listener of a business request.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends MtopListener {
    void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context);

    void onError(int requestType, MtopResponse mtopResponse, Object context);
}
