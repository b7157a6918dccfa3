// Stand-in for the mtop gateway SDK (no registry serves it): kind of API a request calls.
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    ISV_OPEN_API;

    /** The kind's name as the request carries it. */
    public String getApiType() {
        return name();
    }
}
