package com.zalnotra.live.anchor.model;

/**
 * One live room as the live service returns it: its title, covers (16:9 and 1:1), room status
 * ("Notice", "Online", "History") and push stream.
 */
public class LiveItem {

    public String title;

    public String ratio_16_9;

    public String ratio_1_1;

    public String roomStatus;

    public StreamInfo streamInfo;
}
