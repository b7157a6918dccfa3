/*
 * An activity that, when created, inflates the garbero_open_location_map_layout view and does
 * nothing else. Its public fields hold a place's name, address, coordinates as text and as
 * numbers, scale, zoom level, extras and map views, and no code shown here reads or sets them.
 */
package com.alibaba.garbero.alibaba.api.openlocation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.sellercenter.R;

public class AlibabaOpenLocationActivity extends AppCompatActivity {
    public static final String TAG = "AlibabaOpenLocationActivity";
    public float zoomLevel = 15f;

    public String name;
    public String address;
    public String longitudeText;
    public String latitudeText;
    public String scale;

    /**
     * The numeric coordinates start at -1 rather than 0.
     */
    public double longitude = -1;
    public double latitude = -1;

    public Bundle extras;
    public FrameLayout mapContainer;
    public View mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbero_open_location_map_layout);
    }
}
