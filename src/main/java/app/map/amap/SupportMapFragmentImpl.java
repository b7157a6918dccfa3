/*
 * Wraps an AMap SupportMapFragment and hands out an IAMap for its map, created on first use.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.SupportMapFragment;

public class SupportMapFragmentImpl extends BaseMapView2<SupportMapFragment> implements ISupportMapFragment<SupportMapFragment> {
    /**
     * Cache for getMap. Because the field is public, setting it from outside replaces what later
     * getMap calls return.
     */
    public IAMap map;

    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    /**
     * options must not be null, since its SDK node is read before the fragment exists.
     */
    public SupportMapFragmentImpl(IAMapOptions<AMapOptions> options) {
        super(SupportMapFragment.newInstance(options.getSDKNode()));
    }

    @Override
    public SupportMapFragment getSupportMapFragment() {
        return this.mSDKNode;
    }

    @Override
    public IAMap getMap() {
        if (this.map == null) {
            this.map = new AMapImpl(this.mSDKNode.getMap());
        }
        return this.map;
    }
}
