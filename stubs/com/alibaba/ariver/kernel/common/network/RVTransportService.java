package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVTransportService, with what the app calls. */
public interface RVTransportService {
    void addDownload(RVDownloadRequest rVDownloadRequest, RVDownloadCallback rVDownloadCallback);
    RVHttpResponse httpRequest(RVHttpRequest rVHttpRequest);
}
