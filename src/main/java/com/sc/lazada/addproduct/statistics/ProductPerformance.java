/*
 * Sends per-step product publish durations to the AppMonitor statistics service under the
 * lazada_product module and product_publish monitor point. A caller records durations in a
 * Statistic keyed by the measure-name constants, sets the publish type and render mode, and calls
 * commitStatistic. The first commit registers two dimensions and ten measures, and every commit
 * sends the dimension values together with the recorded durations.
 */
package com.sc.lazada.addproduct.statistics;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProductPerformance {

    //维度
    public static final String PUBLISH_TYPE_KEY = "publish_type";
    public static final String RENDER_MODE_KEY = "render_mode";
    //监控取值范围
    public static final double MEASURE_MIN = 0;
    /**
     * These are the bounds handed to each measure at registration; commitMeasures passes values on
     * without checking them.
     */
    public static final double MEASURE_MAX = 1800000;
    //发布方式
    public static final String PUBLISH_TYPE_ZERO = "0";
    public static final String PUBLISH_TYPE_ONE = "1";
    //渲染方式
    public static final String RENDER_MODE_ZERO = "0";
    public static final String RENDER_MODE_ONE = "1";
    public static final String RENDER_MODE_TWO = "2";
    //Measure集合
    public static final String IMAGE_TIME = "image_time";
    public static final String NAME_TIME = "name_time";
    public static final String CATEGORY_TIME = "category_time";
    public static final String CATEGORY_PROPERTY_TIME = "category_property_time";
    public static final String SKU_PROPERTY_TIME = "sku_property_time";
    public static final String SKU_VARIATION_TIME = "sku_variation_time";
    public static final String PACKAGE_INFO_TIME = "package_info_time";
    public static final String WARRANTY_TYPE_TIME = "warranty_type_time";
    public static final String PUBLISH_TIME = "publish_time";
    public static final String RENDER_TIME = "render_time";

    private static final String MODULE_NAME = "lazada_product";
    private static final String MONITOR_POINT = "product_publish";

    /**
     * Set only by commitMeasures, immediately before registerMetrics runs; registerMetrics itself
     * leaves it unchanged.
     */
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);

    //数据结构
    public static class Statistic implements Serializable {

        /**
         * The defaults equal the "0" constant values that registerMetrics gives both dimensions.
         */
        public String publishType = PUBLISH_TYPE_ZERO;
        public String renderMode = RENDER_MODE_ZERO;
        /**
         * Maps a measure name to its duration; each entry becomes one measure value when
         * committed. It starts empty, and a null map makes commitMeasures skip the commit.
         */
        public Map<String, Double> stepTime;

        public long showTimeStamp;
        public long renderTimeStamp;

        public Statistic() {
            stepTime = new HashMap<>();
        }

        /**
         * True as soon as any value has been stored for the step, including zero.
         */
        public boolean isStepFinish(String stepName) {
            return stepTime.containsKey(stepName);
        }

        /**
         * A repeated step name replaces the earlier duration rather than adding to it.
         */
        public void stepTime(String stepName, Double time) {
            stepTime.put(stepName, time);
        }
    }

    /**
     * A null statistic throws NullPointerException here when its fields are read.
     */
    public static void commitStatistic(Statistic statistic) {
        commitMeasures(statistic.publishType, statistic.renderMode, statistic.stepTime);
    }

    public static void commitMeasures(String publishType, String renderMode, Map<String, Double> stepTime) {
        // If any argument is null, the method returns without registering or sending anything.
        if (null == publishType || null == renderMode || null == stepTime) {
            return;
        }
        // The atomic getAndSet lets only the first caller that sees false run registerMetrics.
        if (!REGISTERED.getAndSet(true)) {
            registerMetrics();
        }
        DimensionValueSet dvs = DimensionValueSet.create();
        dvs.setValue(PUBLISH_TYPE_KEY, publishType);
        dvs.setValue(RENDER_MODE_KEY, renderMode);
        MeasureValueSet mvs = MeasureValueSet.create();
        // With an empty map the commit still happens, carrying only the two dimension values.
        if (!stepTime.isEmpty()) {
            for (String key : stepTime.keySet()) {
                mvs.setValue(key, stepTime.get(key));
            }
        }
        AppMonitor.Stat.commit(MODULE_NAME, MONITOR_POINT, dvs, mvs);
    }

    /**
     * Registers both dimensions with constant value "0" and the ten step measures, all bounded by
     * MEASURE_MIN and MEASURE_MAX.
     */
    public static void registerMetrics() {
        DimensionSet dimensionSet = DimensionSet.create();
        Dimension dimension = new Dimension(PUBLISH_TYPE_KEY);
        dimension.setConstantValue(PUBLISH_TYPE_ZERO);
        dimensionSet.addDimension(dimension);
        dimension = new Dimension(RENDER_MODE_KEY);
        dimension.setConstantValue(RENDER_MODE_ZERO);
        dimensionSet.addDimension(dimension);
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(new Measure(IMAGE_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(NAME_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(CATEGORY_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(CATEGORY_PROPERTY_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(SKU_PROPERTY_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(SKU_VARIATION_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(PACKAGE_INFO_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(WARRANTY_TYPE_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(PUBLISH_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        measureSet.addMeasure(new Measure(RENDER_TIME, MEASURE_MIN, MEASURE_MIN, MEASURE_MAX));
        AppMonitor.register(MODULE_NAME, MONITOR_POINT, measureSet, dimensionSet);
    }
}
