/*
 * Bridges stat records to the AppMonitor library: registerStat declares the dimension and measure
 * names for a module and monitor point, and commitStat sends one record's values. Both catch and
 * log any Throwable, so monitoring never throws into callers. Both return at once until some
 * StatsUploader has been constructed, because the constructor sets the static initialized flag
 * that all instances share.
 */
package statistics;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.global.seller.center.middleware.log.LogHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StatsUploader {

    /**
     * Static, so constructing any one instance enables every instance.
     */
    public static boolean initialized = false;

    public StatsUploader() {
        try {
            initialized = true;
        } catch (Throwable e) {
            LogHelper.error("UploadStatImpl", e);
        }
    }

    public void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensions,
                           final Map<String, Double> measures) {

        if (!initialized) {
            return;
        }

        try {
            // A null dimensions map leaves the set null and it is passed on as null, not as an
            // empty set.
            DimensionValueSet dimensionValueSet = null;
            if (dimensions != null) {
                dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setMap(dimensions);
            }

            MeasureValueSet measureValueSet = null;
            if (measures != null) {
                measureValueSet = MeasureValueSet.create();
                // Each measure name and value is copied into the value set; an empty map yields an
                // empty set.
                for (Map.Entry<String, Double> entry : measures.entrySet()) {
                    measureValueSet.setValue(entry.getKey(), entry.getValue());
                }
            }

            // The debug line uses mapToString, so a null map shows as an empty string and an empty
            // map as "|".
            LogHelper.debug("UploadStatImpl", "commit module: " + module + ", monitorPoint: "
                    + monitorPoint + ", dimensions: " + mapToString(dimensions) + ", measures: " + mapToString(measures));
            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        } catch (Throwable e) {
            LogHelper.error("UploadStatImpl", e);
        }
    }

    public void registerStat(final String module, final String monitorPoint, final Set<String> dimensions,
                             final Set<String> measures, final boolean isCommitDetail) {

        if (!initialized) {
            return;
        }
        try {

            DimensionSet dimensionSet = null;
            if (dimensions != null) {
                dimensionSet = DimensionSet.create(dimensions);
            }

            MeasureSet measureSet = null;
            if (measures != null) {
                measureSet = MeasureSet.create(measures);
            }

            // AppMonitor.register takes the measure set before the dimension set, the reverse of
            // this method's parameters.
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        } catch (Throwable e) {
            LogHelper.error("UploadStatImpl", e);
        }
    }

    /**
     * Formats entries as key:value between bars in the map's iteration order. For example a=1 and
     * b=2 give "|a:1|b:2|", an empty map gives "|", and null gives "".
     */
    public static String mapToString(Map map) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (map != null) {
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                stringBuffer.append("|");
                stringBuffer.append(key);
                stringBuffer.append(":");
                stringBuffer.append(map.get(key));
            }
            stringBuffer.append("|");
        }
        return stringBuffer.toString();
    }
}
