/*
 * Shows a map with a pin at the camera center and resolves either the pinned point or a chosen
 * search suggestion into an AddressQueryInfo through WarehouseNetUtils. The latest successful
 * lookup is kept in queryInfo and returned under "data" when the button confirms. A main-looper
 * handler runs two delayed jobs: what 1 looks up a coordinate, debounced 500 ms after camera
 * moves, and what 2 retries reading the device location after 1000 ms. onCreate reads an optional
 * starting coordinate and post code; onMapReady then either centers on that coordinate or requests
 * permission and the current location. When WarehouseUtils.isSingapore() is true, the search box
 * and location icon are hidden, camera moves stop querying, and the start address comes from the
 * post code.
 */
package com.sc.lazada.me.warehouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sc.lazada.me.warehouse.adapter.OnRecyclerViewItemClickListener;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.sc.lazada.me.warehouse.bean.AddressSearchTip;
import com.sc.lazada.me.warehouse.utils.AddressSearchPopup;
import com.sc.lazada.me.warehouse.utils.DelayTextWatcher;
import com.sc.lazada.me.warehouse.utils.WarehouseNetUtils;
import com.sc.lazada.me.warehouse.utils.WarehouseUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import profile.ui.KeyboardUtils2;

/**
 * Lets the user pick a warehouse address on a map.
 */
public class MapActivity extends AbsBaseActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener {
    public TitleBar titleBar;
    public MapView mapView;
    /**
     * Null until onMapReady, so every use checks it first.
     */
    @Nullable
    public GoogleMap googleMap;
    /**
     * Created on the first camera move and only repositioned afterwards.
     */
    @Nullable
    public Marker centerMarker;
    /**
     * Starting coordinate from the intent, or the last device location once one is received.
     */
    public LatLng selectedLatLng;
    public TextView addressView, addressDescView, useLocationButton;
    public View locationIconView, searchInputLayout;
    public EditText searchInput;
    public AddressSearchPopup suggestPopup;
    /**
     * Latest successful lookup; stays null if none succeeded, and the button then returns null
     * under "data". A noResult callback does not reset it.
     */
    public AddressQueryInfo queryInfo;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // msg.obj is the marker position posted by the camera-move listener.
                case 1:
                    // query address
                    LatLng latLng = (LatLng) msg.obj;
                    queryAddressByCoordinate(latLng.latitude, latLng.longitude);
                    break;
                case 2:
                    // retry getting my location
                    requestMyLocation();
                    break;
            }
        }
    };

    /**
     * Always uses request code 1; the coordinate goes under "data".
     */
    public static void newInstance(Activity activity, LatLng initialLatLng) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("data", initialLatLng);
        activity.startActivityForResult(intent, 1);
    }

    public static void newInstance(Activity activity, String postCode, LatLng initialLatLng) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("postCode", postCode);
        intent.putExtra("data", initialLatLng);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setStatusBarTranslucent();
        initTitle();
        initMap(savedInstanceState);
        LatLng lastLatLng = getIntent().getParcelableExtra("data");
        String postCode = getIntent().getStringExtra("postCode");
        // Rejects NaN and any zero coordinate, so (0.0, 103.8) counts as no start point.
        if (lastLatLng != null && !Double.isNaN(lastLatLng.latitude) && !Double.isNaN(lastLatLng.longitude)
            && lastLatLng.longitude != 0 && lastLatLng.latitude != 0) {
            selectedLatLng = lastLatLng;
            // The post code is null when the overload without one was used.
            if (WarehouseUtils.isSingapore()) {
                queryAddressByPostCode(postCode);
            } else {
                queryAddressByCoordinate(lastLatLng.latitude, lastLatLng.longitude);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops pending lookups and location retries so neither runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap map) {
        googleMap = map;
        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.setOnMyLocationClickListener(this);

        GoogleMap.OnCameraMoveListener listener = new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                LatLng curLatLng = googleMap.getCameraPosition().target;
                // The first move only places the marker; it triggers no lookup.
                if (centerMarker == null) {
                    // add firstly
                    addMarker(curLatLng);
                } else if (!WarehouseUtils.isSingapore()) {
                    // modify loc
                    updateMarker(curLatLng);
                    LatLng position = centerMarker.getPosition();
                    // remove before query in 500ms
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendMessageDelayed(handler.obtainMessage(1, position), 500);
                }
            }
        };
        googleMap.setOnCameraMoveListener(listener);
        // With a start point, the location layer is enabled only if permission is already held (no
        // dialog), and the camera goes to that point; without one, permission is requested and the
        // device location is read.
        if (selectedLatLng != null) {
            if (checkLocationPermission(false)) {
                enableMyLocation();
            }
            moveCameraTo(selectedLatLng.latitude, selectedLatLng.longitude);
        } else {
            if (checkLocationPermission(true)) {
                requestMyLocation();
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click, so the map skips its default camera move.
        return true;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // cur loc
        selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (googleMap != null) {
            // Zoom 18, tilt 30, bearing 30, the same framing used elsewhere in this class.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(selectedLatLng, 18, 30, 30)));
        }
        queryAddressByCoordinate(selectedLatLng.latitude, selectedLatLng.longitude);
    }

    /**
     * Does nothing before the map is ready; with no fix yet it posts a single retry 1000 ms later,
     * and the hasMessages check keeps retries from stacking while they repeat until a fix arrives.
     */
    public final void requestMyLocation() {
        if (googleMap == null) {
            return;
        }
        enableMyLocation();
        Location location = googleMap.getMyLocation();
        if (location != null) {
            onMyLocationClick(location);
        } else if (!handler.hasMessages(2)) {
            handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
        }
    }

    /**
     * Returns whether every permission in WarehouseUtils.LOCATION_PERMISSIONS is granted; with
     * request true it also asks for the missing ones, using request code 2.
     */
    public final boolean checkLocationPermission(boolean request) {
        // Returns true below Android M, or when the target SDK is below M, since permissions are
        // granted at install time on those setups.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        }

        final List<String> neededPermissions = new ArrayList<>();
        for (String permission : WarehouseUtils.LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permission);
            }
        }

        if (!neededPermissions.isEmpty()) {
            if (request) {
                ActivityCompat.requestPermissions(this, neededPermissions.toArray(new String[0]), 2);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked before the location is read.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestMyLocation();
        }
    }

    @SuppressLint("MissingPermission")
    public final void enableMyLocation() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    public final void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.lazada_profile_bg));

        titleBar.setBackActionDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_black));
    }

    /**
     * The MapView gets the saved state before getMapAsync; onMapReady arrives later, which is why
     * googleMap starts null.
     */
    public final void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        addressView = (TextView) findViewById(R.id.address);
        addressDescView = (TextView) findViewById(R.id.address_desc);
        locationIconView = findViewById(R.id.fl_location_icon);
        useLocationButton = (TextView) findViewById(R.id.use_location);

        // sg, no icon
        locationIconView.setVisibility(WarehouseUtils.isSingapore() ? View.GONE : View.VISIBLE);
        locationIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocationPermission(true)) {
                    requestMyLocation();
                }
            }
        });

        // sg, no search input
        searchInputLayout = findViewById(R.id.ll_search_input);
        searchInputLayout.setVisibility(WarehouseUtils.isSingapore() ? View.GONE : View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchInput.addTextChangedListener(new DelayTextWatcher(searchInput, new DelayTextWatcher.DelayTextChangedListener() {
            @Override
            public void afterTextChanged(String s) {
                // An emptied box closes the popup; any other text asks for suggestions.
                if (TextUtils.isEmpty(s)) {
                    dismissSuggestions();
                } else {
                    requestAutoComplete(s);
                }
            }
        }));

        useLocationButton.setText(getResources().getString(WarehouseUtils.isSingapore() ? R.string.laz_profile_warehouse_map_show_address : R.string.laz_profile_warehouse_map_button_title));
        useLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In Singapore mode with a coordinate set, the button only recenters and clears
                // the map; otherwise it returns queryInfo and closes.
                if (WarehouseUtils.isSingapore() && selectedLatLng != null) {
                    // cannot select other address info
                    if (googleMap != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(selectedLatLng, 18, 30, 30)));
                        googleMap.clear();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", queryInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public final void queryAddressByCoordinate(double latitude, double longitude) {
        WarehouseNetUtils.queryAddressByCoordinate(latitude, longitude, new WarehouseNetUtils.AddressQueryByCoordinateListener() {
            @Override
            public void success(@NonNull AddressQueryInfo info) {
                // A successful lookup both stores the info and enables the button.
                queryInfo = info;
                updateAddressText(true, info.getAddressTitle(), info.getAddress());
            }

            @Override
            public void noResult() {
                // Shows placeholder texts and disables the button; the earlier queryInfo is kept.
                final String address = getResources().getString(R.string.laz_profile_warehouse_map_pin_title);
                final String addressDesc = getResources().getString(R.string.laz_profile_warehouse_map_pin_detail);
                updateAddressText(false, address, addressDesc);
            }
        });
    }

    public final void queryAddressByPostCode(String postCode) {
        // No noResult callback is given here, so the text stays unchanged when nothing is found.
        WarehouseNetUtils.queryAddressByPostCode(postCode, new WarehouseNetUtils.AddressQueryByPostCodeListener() {
            @Override
            public void success(@NonNull AddressQueryInfo info) {
                queryInfo = info;
                updateAddressText(true, info.getAddressTitle(), info.getAddress());
            }
        });
    }

    public final void requestAutoComplete(final String s) {
        WarehouseNetUtils.autoCompleteAddress(s, new WarehouseNetUtils.AddressAutoCompleteListener() {
            @Override
            public void success(@NonNull List<AddressSearchTip> list) {
                // out-of-order filter
                if (searchInput.getText().toString().equals(s)) {
                    showSuggestions(list);
                }
            }
        });
    }

    public final void addMarker(@NonNull LatLng latLng) {
        if (googleMap != null) {
            // The 0.5 anchor puts the icon's center on the camera target.
            centerMarker = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.address_map_location_v2))
                .anchor(0.5f, 0.5f)
            );
        }
    }

    public final void updateMarker(@NonNull LatLng latLng) {
        if (centerMarker != null) {
            centerMarker.setPosition(latLng);
        }
    }

    /**
     * No-op before the map is ready; clear() removes overlays already drawn on the map.
     */
    public final void moveCameraTo(double latitude, double longitude) {
        if (googleMap == null) {
            return;
        }
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));
        googleMap.clear();
    }

    /**
     * Empty values fall back to the pin placeholders: a title "X" with an empty address shows "X"
     * plus the pin detail text; enable sets whether the button can be pressed.
     */
    public final void updateAddressText(boolean enable, String addr, String addrDesc) {
        String address = getResources().getString(R.string.laz_profile_warehouse_map_pin_title);
        String addressDesc = getResources().getString(R.string.laz_profile_warehouse_map_pin_detail);
        if (!TextUtils.isEmpty(addr)) {
            address = addr;
        }
        if (!TextUtils.isEmpty(addrDesc)) {
            addressDesc = addrDesc;
        }

        addressView.setText(address);
        addressDescView.setText(addressDesc);
        useLocationButton.setEnabled(enable);
    }

    public final void showSuggestions(List<AddressSearchTip> list) {
        // Created on first use and reused, anchored under the search layout.
        if (suggestPopup == null) {
            suggestPopup = new AddressSearchPopup(this);
        }

        suggestPopup.show(searchInputLayout, false, list, new OnRecyclerViewItemClickListener<AddressSearchTip>() {
            @Override
            public void onItemClick(View view, AddressSearchTip item) {
                onSuggestionSelected(item);
            }
        });
    }

    public final void dismissSuggestions() {
        if (suggestPopup != null) {
            suggestPopup.dismissPopup();
        }
    }

    /**
     * Closes the popup, hides the keyboard and empties the box before looking up the tip's
     * coordinate.
     */
    public final void onSuggestionSelected(final AddressSearchTip tip) {
        dismissSuggestions();
        KeyboardUtils2.hideKeyboard(this);
        searchInput.setText("");

        WarehouseNetUtils.queryAddressByCoordinate(tip.getCoordinate().getLatitude(),
            tip.getCoordinate().getLongitude(),
            new WarehouseNetUtils.AddressQueryByCoordinateListener() {
                @Override
                public void success(@NonNull AddressQueryInfo info) {
                    queryInfo = info;
                    LatLng latLng = new LatLng(tip.getCoordinate().getLatitude(), tip.getCoordinate().getLongitude());
                    if (googleMap != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));
                    }
                    // Shows the tip's own title and address rather than those in the lookup
                    // result; a noResult leaves the map, text and queryInfo unchanged.
                    updateAddressText(true, tip.getAddressTitle(), tip.getAddress());
                }

                @Override
                public void noResult() {
                }
            }
        );
    }

}
