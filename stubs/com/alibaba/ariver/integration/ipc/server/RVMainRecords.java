package com.alibaba.ariver.integration.ipc.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in helper for the mini-app container integration (ariver) SDK: the live app records RVMain keeps. */
public final class RVMainRecords {
    private static final List<RVAppRecord> sRecords = new CopyOnWriteArrayList<>();

    private RVMainRecords() {
    }

    public static void add(RVAppRecord record) {
        sRecords.add(record);
    }

    public static void remove(RVAppRecord record) {
        sRecords.remove(record);
    }

    public static List<RVAppRecord> all() {
        return new ArrayList<>(sRecords);
    }
}
