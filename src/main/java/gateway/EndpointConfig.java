/*
 * Plain holder for a region's app key and host names.
 */
package gateway;

public class EndpointConfig {
    public String appKey;
    public String backupHost;
    public String gatewayHost;
    public String wapHost;
    public String region;
}
