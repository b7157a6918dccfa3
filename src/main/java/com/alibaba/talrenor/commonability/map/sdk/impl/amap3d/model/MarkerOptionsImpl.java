/*
 * Builds marker settings fluently on a fresh SDK MarkerOptions that the constructor passes to the
 * base class as mSDKNode. Each setter writes into that one object and returns this, so calls
 * chain, and a later call for the same property overwrites an earlier one. No method checks
 * mSDKNode for null; the only constructor always supplies one.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import app.map.amap.BaseMapView2;

public class MarkerOptionsImpl extends BaseMapView2<MarkerOptions> implements IMarkerOptions<MarkerOptions> {
    public MarkerOptionsImpl() {
        super(new MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float anchorU, float anchorV) {
        // The anchor values are forwarded unchanged, with no range check here.
        mSDKNode.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> draggable(boolean draggable) {
        mSDKNode.draggable(draggable);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor icon) {
        // A null icon returns early and leaves any icon set by an earlier call in place.
        if (icon == null)
            return this;
        Object dst = icon.getSDKNode();
        // An icon whose SDK node is of another type is skipped, but this is still returned so the
        // chain continues.
        if (dst instanceof BitmapDescriptor)
            mSDKNode.icon((BitmapDescriptor) dst);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng position) {
        // Follows the same rule as icon: null, or an SDK node that is not an SDK LatLng, leaves
        // any earlier position unchanged.
        if (position == null)
            return this;
        Object dst = position.getSDKNode();
        if (dst instanceof LatLng)
            mSDKNode.position((LatLng) dst);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> setFlat(boolean isFlat) {
        mSDKNode.setFlat(isFlat);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> snippet(String snippet) {
        mSDKNode.snippet(snippet);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> title(String title) {
        mSDKNode.title(title);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> visible(boolean isVibla) {
        // isVibla is passed through as the visibility flag.
        mSDKNode.visible(isVibla);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
