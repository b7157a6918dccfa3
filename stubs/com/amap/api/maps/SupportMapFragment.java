// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a fragment that shows a map view.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private AMapOptions options;
    private MapView mapView;
    private AMap detachedMap;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(AMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    /** The fragment's map; before its view exists, a map of its own that the view does not show. */
    public AMap getMap() {
        if (mapView != null) {
            return mapView.getMap();
        }
        if (detachedMap == null) {
            detachedMap = new AMap(null, options);
        }
        return detachedMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), options);
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }
}
