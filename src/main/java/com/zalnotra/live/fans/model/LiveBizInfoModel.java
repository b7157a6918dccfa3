package com.zalnotra.live.fans.model;

/**
 * A live room's business info as the live service returns it. No screen reads its fields yet.
 */
public class LiveBizInfoModel {
}
