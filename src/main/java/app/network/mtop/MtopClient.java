/*
 * Sends an MtopRequest through the SDK instance named "INNER", using the given HTTP method,
 * optional headers and listener. sendOriginalJson also sets the JSON type to ORIGINALJSON before
 * sending. getInstance returns one shared client.
 */
package app.network.mtop;

import anet.channel.GlobalAppRuntimeInfo;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class MtopClient {

    public MtopClient() {
    }

    public void send(MtopRequest mtopRequest, MethodEnum methodEnum, Map<String, String> headerMap, IRemoteBaseListener listener) {
        // The instance is looked up on each call, using the context and ttid from
        // GlobalAppRuntimeInfo.
        Mtop mtopInstance = Mtop.instance("INNER", GlobalAppRuntimeInfo.getContext(), GlobalAppRuntimeInfo.getTtid());
        MtopBusiness mtopBusiness = MtopBusiness.l0(mtopInstance, mtopRequest,
                mtopInstance.i().m);
        mtopBusiness.reqMethod(methodEnum);
        // Headers are applied only when a map is supplied.
        if (headerMap != null) {
            mtopBusiness.r(headerMap);
        }
        mtopBusiness.G0(listener);
        mtopBusiness.l1();
    }

    /**
     * send mtop rpc request with origin string json
     */
    public void sendOriginalJson(MtopRequest mtopRequest, MethodEnum methodEnum, Map<String, String> headerMap, IRemoteBaseListener listener) {
        Mtop mtopInstance = Mtop.instance("INNER", GlobalAppRuntimeInfo.getContext(), GlobalAppRuntimeInfo.getTtid());
        MtopBusiness mtopBusiness = MtopBusiness.l0(mtopInstance, mtopRequest,
                mtopInstance.i().m);
        // The constant's name is already upper case, so this resolves to JsonTypeEnum.ORIGINALJSON
        // itself.
        mtopBusiness.E(JsonTypeEnum.valueOf(JsonTypeEnum.ORIGINALJSON.name().toUpperCase()));
        mtopBusiness.reqMethod(methodEnum);
        if (headerMap != null) {
            mtopBusiness.r(headerMap);
        }
        mtopBusiness.G0(listener);
        mtopBusiness.l1();
    }

    public static MtopClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the
     * shared client once, lazily and thread-safely.
     */
    public static final class InstanceHolder {
        public static final MtopClient instance = new MtopClient();
    }

}
