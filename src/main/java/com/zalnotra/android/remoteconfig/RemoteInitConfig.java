package com.zalnotra.android.remoteconfig;

/**
 * The settings the remote config implementation starts with.
 */
public class RemoteInitConfig {
    public int env;
    public String appKey;
    public String appVersion;
    public String dcServer;
    public String ackServer;
    public String[] probeHosts;
    public String[] dcVips;
    public String[] ackVips;
}
