package com.zalnotra.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts the app ships as trusted for its web container: exact hosts and host suffixes. The
 * build ships none, so only the remote list ({@code laz_host_white_list}) names trusted hosts.
 */
public class LazHostListUtils {

    public static List<String> getHostWhiteList() {
        return new ArrayList<>();
    }

    public static List<String> getHostSuffixList() {
        return new ArrayList<>();
    }
}
