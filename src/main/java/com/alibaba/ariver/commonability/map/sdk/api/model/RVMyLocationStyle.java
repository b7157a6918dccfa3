/*
 * Wraps an SDK style for the user's own location marker. An instance is bound to a context, and
 * its setters forward the icon, the location type and the accuracy-circle styling to the node.
 * Static lookups read location-type codes from the factory's static style object for a given
 * context. Each lookup falls back to a fixed code when there is no factory or no static style, so
 * callers always get an int. Across the eight lookups these fallbacks are the distinct values 0 to
 * 7.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.MapSDKFactoryProxy;

import talrenor.map.wrapper.MapSDKNodeWrapper;

public class RVMyLocationStyle extends MapSDKNodeWrapper<IMyLocationStyle> {
    public RVMyLocationStyle(MapSDKContext context) {
        super(context);
        // A null context leaves the node unassigned by this constructor, so every setter is
        // skipped.
        if (context == null) {
            RVLogger.w("RVMyLocationStyle", "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        // A missing factory sets the node to null, and the setters then do nothing.
        mSDKNode = factory != null ? factory.newMyLocationStyle() : null;
    }
    public static int LOCATION_TYPE_FOLLOW(MapSDKContext context) {
        // The factory and the static style are fetched again on every call; nothing is cached
        // between lookups.
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_FOLLOW();
            }
        }

        // 2 is returned only when the context yields no factory or the factory has no static
        // style.
        return 2;
    }

    public static int LOCATION_TYPE_FOLLOW_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER();
            }
        }

        // Same pattern as the other lookups; 6 is used when there is no factory or no static
        // style.
        return 6;
    }

    public static int LOCATION_TYPE_LOCATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_LOCATE();
            }
        }

        // Same pattern; 1 is the fallback when the lookup yields nothing.
        return 1;
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_LOCATION_ROTATE();
            }
        }

        // Same pattern; 4 is the fallback.
        return 4;
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
            }
        }

        // Same pattern; 5 is the fallback.
        return 5;
    }

    public static int LOCATION_TYPE_MAP_ROTATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_MAP_ROTATE();
            }
        }

        // Same pattern; 3 is the fallback.
        return 3;
    }

    public static int LOCATION_TYPE_MAP_ROTATE_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
            }
        }

        // Same pattern; 7 is the fallback.
        return 7;
    }

    public static int LOCATION_TYPE_SHOW(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (myLocationStyle != null) {
                return myLocationStyle.LOCATION_TYPE_SHOW();
            }
        }

        // Same pattern; 0 is the fallback.
        return 0;
    }

    /**
     * 自定义小蓝点图标。
     */
    public void myLocationIcon(RVBitmapDescriptor bitmapDescriptor) {
        // A null descriptor is ignored, so any earlier icon stays. The descriptor's SDK node is
        // what gets forwarded.
        if (null != mSDKNode && bitmapDescriptor != null) {
            mSDKNode.myLocationIcon(bitmapDescriptor.getSDKNode());
        }
    }

    /**
     * 定位的类型。包括显示定位点，地图根据定位点移动，地图根据定位点旋转。
     */
    public void myLocationType(int type) {
        if (null != mSDKNode) {
            // The type is forwarded without a range check, so a code taken from one of the static
            // lookups reaches the SDK unchanged.
            mSDKNode.myLocationType(type);
        }
    }

    /**
     * 设置精度圈填充的颜色
     */
    public void radiusFillColor(int color) {
        if (null != mSDKNode) {
            // The color int is forwarded as given, with no conversion in this wrapper.
            mSDKNode.radiusFillColor(color);
        }
    }

    /**
     * 设置精度圈边框的颜色
     */
    public void strokeColor(int color) {
        if (null != mSDKNode) {
            mSDKNode.strokeColor(color);
        }
    }

    /**
     * 设置精度圈边框的宽度
     */
    public void strokeWidth(float width) {
        if (null != mSDKNode) {
            // The width is forwarded as given; no unit conversion or bounds check happens here.
            mSDKNode.strokeWidth(width);
        }
    }
}
