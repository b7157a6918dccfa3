// Stand-in for the mtop gateway SDK's business layer (no registry serves it): listener that also hears
// system errors (no network, gateway and session errors).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse mtopResponse, Object context);
}
