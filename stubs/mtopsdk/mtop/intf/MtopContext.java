// Stand-in for the mtop gateway SDK (no registry serves it): what one request carries on its way.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopContext {
    public final Mtop a;
    public final MtopRequest b;
    public final MtopNetworkProp c;

    MtopContext(Mtop mtop, MtopRequest request, MtopNetworkProp prop) {
        this.a = mtop;
        this.b = request;
        this.c = prop;
    }
}
