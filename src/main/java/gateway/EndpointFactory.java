/*
 * Builds an EndpointConfig for a region by looking up its gateway and wap host names in fixed
 * tables, matching the region while ignoring case. Both hosts come from the same region value, so
 * they always belong to the same country.
 */
package gateway;

public class EndpointFactory {

    public static EndpointConfig create(String region, String environment) {
        EndpointConfig config = new EndpointConfig();
        config.region = region;
        // The environment argument is stored as the app key; no backup host is set.
        config.appKey = environment;
        config.backupHost = null;
        config.gatewayHost = getHost(0, region);
        config.wapHost = getHost(1, region);
        return config;
    }

    // hostType 0 is the gateway host, 1 the wap host; unknown regions fall back to Singapore
    public static String getHost(int hostType, String region) {
        if (hostType == 0) {
            // A null region matches none of these and takes the fallback, for example getHost(1,
            // null) gives the Singapore wap host.
            if ("SINGAPORE".equalsIgnoreCase(region))
                return "gateway.sg.example";
            if ("MALAYSIA".equalsIgnoreCase(region))
                return "gateway.my.example";
            if ("PHILIPPINES".equalsIgnoreCase(region))
                return "gateway.ph.example";
            if ("THAILAND".equalsIgnoreCase(region))
                return "gateway.th.example";
            if ("INDONESIA".equalsIgnoreCase(region))
                return "gateway-id.id.example";
            if ("VIETNAM".equalsIgnoreCase(region)) {
                return "gateway.vn.example";
            }
            return "gateway.sg.example";
        } else if (hostType == 1) {
            if ("SINGAPORE".equalsIgnoreCase(region))
                return "wap-gateway.sg.example";
            if ("MALAYSIA".equalsIgnoreCase(region))
                return "wap-gateway.my.example";
            if ("PHILIPPINES".equalsIgnoreCase(region))
                return "wap-gateway.ph.example";
            if ("THAILAND".equalsIgnoreCase(region))
                return "wap-gateway.th.example";
            if ("INDONESIA".equalsIgnoreCase(region))
                return "wap-gateway.id.example";
            if ("VIETNAM".equalsIgnoreCase(region)) {
                return "wap-gateway.vn.example";
            }
            return "wap-gateway.sg.example";
        }
        // Any hostType other than 0 or 1 gets the test host regardless of region; create never
        // passes such a value.
        return "gateway.test.example";
    }
}
