// Stand-in for the mtop gateway SDK's business layer (no registry serves it): builds business requests on
// the default gateway instance.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopRequest;

public class a_2 {

    /** MtopBusiness.build(request, ttid). */
    public static MtopBusiness y1(MtopRequest request, String ttid) {
        return MtopBusiness.build(request, ttid);
    }
}
