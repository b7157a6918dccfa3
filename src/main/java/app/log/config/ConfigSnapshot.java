package app.log.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One reading of the log config: the disk limit and the sampling rate (percent) of each tag.
 */
public class ConfigSnapshot {
    public int diskLimit;
    public final Map<String, Double> samplingRates = new ConcurrentHashMap<>();
}
