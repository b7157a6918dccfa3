// Stand-in for the mtop gateway SDK (no registry serves it): the transport settings of one request.
package mtopsdk.mtop.common;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonTypeEnum;
    public ApiTypeEnum apiType;
    public boolean isInnerOpen;
    public String openAppKey;
    public String accessToken;
    public String userInfo;
    public String ttid;
    public String pageName;
    public String pageUrl;
    public int bizId;
    /**
     * These are only stored: answers come from a file, so unlike the SDK nothing retries or times
     * out.
     */
    public int retryTimes;
    public int connTimeout;
    public int socketTimeout;
    public int wuaFlag = -1;
    public boolean useCache;
    public String customDomain;
    public String customOnlineDomain;
    public String customPreDomain;
    public String customDailyDomain;
    public Map<String, String> requestHeaders = new HashMap<>();
    public Map<String, String> queryParameterMap = new HashMap<>();
    public Object reqContext;
}
