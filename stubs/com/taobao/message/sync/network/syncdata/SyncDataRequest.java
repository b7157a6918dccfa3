// Stand-in for the messaging SDK (outside code that no registry serves): SyncDataRequest, the gateway request that
// pulls sync data; its fields go into the request's JSON data.
package com.taobao.message.sync.network.syncdata;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class SyncDataRequest extends MtopRequest {
    public static final Integer SOURCE_VALUE_PASSIVE = 0;
    public static final Integer SOURCE_VALUE_ACTIVE = 1;

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public SyncDataRequest() {
        setVersion("1.0");
    }

    private void put(String key, Object value) {
        fields.put(key, value);
        setData(JSON.toJSONString(fields));
    }

    public void setNamespace(int namespace) { put("namespace", namespace); }
    public void setAccountType(int accountType) { put("accountType", accountType); }
    public void setDataTypeIdMap(Map dataTypeIdMap) { put("dataTypeIdMap", dataTypeIdMap); }
    public void setSource(Integer source) { put("source", source); }
    public void setFetchSize(String fetchSize) { put("fetchSize", fetchSize); }
}
