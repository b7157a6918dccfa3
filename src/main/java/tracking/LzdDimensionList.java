/*
 * Collects UTTrackDimension entries for tracking. The list is built from plain keys or from an
 * existing list, then grown by adding dimensions, keys or key-value pairs.
 */
package tracking;

import com.global.seller.center.middleware.track.UTTrackDimension;

import java.util.ArrayList;
import java.util.List;

public class LzdDimensionList {

    public List<UTTrackDimension> dimensions = new ArrayList<>();

    /**
     * 自定义维度
     */
    public LzdDimensionList(String... keys) {
        // Each key becomes a key-only dimension, in argument order. With no keys the list stays
        // empty.
        if (keys.length >= 1) {
            for (int i = 0; i < keys.length; i++) {
                UTTrackDimension trackDimension = new UTTrackDimension(keys[i]);
                dimensions.add(trackDimension);
            }
        }
    }

    /**
     * 增加一个维度
     */
    public void addDimension(UTTrackDimension dimension) {
        this.dimensions.add(dimension);
    }

    /**
     * 增加一个只有key的维度
     */
    public void addKey(String key) {
        UTTrackDimension trackDimension = new UTTrackDimension(key);
        dimensions.add(trackDimension);
    }

    /**
     * 增加一个有key、value的维度
     */
    public void addKeyValue(String key, String value) {
        UTTrackDimension trackDimension = new UTTrackDimension(key, value);
        dimensions.add(trackDimension);
    }

    /**
     * 构造器
     */
    public LzdDimensionList(List<UTTrackDimension> dimensions) {
        // Keeps the caller's list itself, so later additions show up in it. The list must be
        // non-null for the add methods to work.
        this.dimensions = dimensions;
    }
}
