/*
 * Collects an API name, version, session and ecode flags and a data string in a chained builder.
 * build() copies them into a MtopRequestParams and from there into a new MtopRequest for the SDK.
 * MtopClient's send methods take that MtopRequest.
 */
package app.network.mtop;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopRequestParams {

    public String apiName;
    public boolean needEcode;
    public boolean needSession;
    public String version;
    public String data;

    /**
     * Copies each builder field through its setter. Builder changes made after construction do not
     * reach this object.
     */
    public MtopRequestParams(RequestBuilder builder) {
        this.setApiName(builder.apiName);
        this.setVersion(builder.version);
        this.setNeedEcode(builder.needEcode);
        this.setNeedSession(builder.needSession);
        this.setData(builder.data);
    }

    public String getApiName() {
        return apiName;
    }

    public String getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Fields that are never set keep Java defaults, null for strings and false for flags. Each
     * with method returns the builder, so calls chain, as in new
     * RequestBuilder().withApiName(name).withVersion(v).build().
     */
    public static final class RequestBuilder {
        public String apiName;
        public boolean needEcode;
        public boolean needSession;
        public String version;
        public String data;

        public RequestBuilder() {
        }

        public RequestBuilder withApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public RequestBuilder withNeedEcode(boolean needEcode) {
            this.needEcode = needEcode;
            return this;
        }

        public RequestBuilder withNeedSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public RequestBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public RequestBuilder withData(String data) {
            this.data = data;
            return this;
        }

        /**
         * Every call creates a fresh params object and MtopRequest from the builder's current
         * values. One builder can therefore yield several independent requests, and unset fields
         * reach the request as null or false.
         */
        public MtopRequest build() {
            MtopRequestParams mtopRequestParams = new MtopRequestParams(this);
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(mtopRequestParams.getApiName());
            mtopRequest.setNeedSession(mtopRequestParams.isNeedSession());
            mtopRequest.setNeedEcode(mtopRequestParams.isNeedEcode());
            mtopRequest.setVersion(mtopRequestParams.getVersion());
            mtopRequest.setData(mtopRequestParams.getData());
            return mtopRequest;
        }

    }

}
