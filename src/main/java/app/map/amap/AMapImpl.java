/*
 * Adapts an AMap 3D SDK map to the IAMap interface, so callers work only with interface wrappers
 * and never with SDK types. Most calls unwrap their interface arguments through getSDKNode and
 * check the result is the matching SDK class. They then call the AMap reached through mSDKNode and
 * wrap any SDK result in the matching Impl class. If the map is absent, or an argument is null or
 * unwraps to another class, setters do nothing and getters return null or a fixed fallback.
 * Listener setters install anonymous SDK adapters that build a fresh wrapper for each event, and
 * passing null clears the SDK listener.
 */
package app.map.amap;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarker;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.MarkerImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.PoiImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.PolygonImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.PolylineImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.TileOverlayImpl;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.map.bundle.MapBundleLocator;

/**
 * Each method casts mSDKNode to AMap and guards on it being non-null before any SDK call, so no
 * method here throws merely because the map is missing.
 */
public class AMapImpl extends BaseMapView2<AMap> implements IAMap<AMap> {
  /**
   * Filled lazily by getUiSettings and reused after that. Because the field is public, a value
   * assigned from outside is what getUiSettings returns, since the cache is refreshed only while
   * the field is null.
   */
  public UiSettingsImpl uiSettings;

  /**
   * The map is handed to the base class, and methods read it back through mSDKNode rather than
   * keeping node themselves.
   */
  public AMapImpl(AMap node) {
    super(node);
  }

  @Override
  public ICircle addCircle(ICircleOptions options) {
    // Returns null in four cases: no map, null options, options whose SDK node is not
    // CircleOptions, or the SDK returning no circle.
    if (mSDKNode != null && options != null) {
      Object circleOptions = options.getSDKNode();
      // The instanceof test drops options whose node is some other class silently, so they never
      // cause a ClassCastException.
      if (circleOptions instanceof CircleOptions) {
        Circle circle = ((AMap) mSDKNode).addCircle((CircleOptions) circleOptions);
        if (circle != null) {
          // A wrapper is created on each call, so adding twice gives two distinct wrappers.
          return new CircleImpl(circle);
        }
      }
    }
    return null;
  }

  @Override
  public IGroundOverlay addGroundOverlay(IGroundOverlayOptions options) {
    // Same unwrap, check, call and wrap sequence as addCircle, with null returned at any failed
    // step.
    if (mSDKNode != null && options != null) {
      Object groundOverlayOptions = options.getSDKNode();
      if (groundOverlayOptions instanceof GroundOverlayOptions) {
        GroundOverlay groundOverlay = ((AMap) mSDKNode).addGroundOverlay((GroundOverlayOptions) groundOverlayOptions);
        if (groundOverlay != null) {
          return new GroundOverlayImpl(groundOverlay);
        }
      }
    }
    return null;
  }

  @Override
  public IMarker addMarker(IMarkerOptions options) {
    // Same sequence as addCircle; a marker that is added here is later wrapped again, as a new
    // MarkerImpl, in each listener event.
    if (mSDKNode != null && options != null) {
      Object markerOptions = options.getSDKNode();
      if (markerOptions instanceof MarkerOptions) {
        Marker marker = ((AMap) mSDKNode).addMarker((MarkerOptions) markerOptions);
        if (marker != null) {
          return new MarkerImpl(marker);
        }
      }
    }
    return null;
  }

  @Override
  public IPolygon addPolygon(IPolygonOptions options) {
    if (mSDKNode != null && options != null) {
      Object polygonOptions = options.getSDKNode();
      if (polygonOptions instanceof PolygonOptions) {
        Polygon polygon = ((AMap) mSDKNode).addPolygon((PolygonOptions) polygonOptions);
        if (polygon != null) {
          return new PolygonImpl(polygon);
        }
      }
    }
    return null;
  }

  @Override
  public IPolyline addPolyline(IPolylineOptions options) {
    if (mSDKNode != null && options != null) {
      Object polylineOptions = options.getSDKNode();
      if (polylineOptions instanceof PolylineOptions) {
        Polyline polyline = ((AMap) mSDKNode).addPolyline((PolylineOptions) polylineOptions);
        if (polyline != null) {
          return new PolylineImpl(polyline);
        }
      }
    }
    return null;
  }

  @Override
  public ITileOverlay addTileOverlay(ITileOverlayOptions options) {
    if (mSDKNode != null && options != null) {
      Object tileOverlayOptions = options.getSDKNode();
      if (tileOverlayOptions instanceof TileOverlayOptions) {
        TileOverlay tileOverlay = ((AMap) mSDKNode).addTileOverlay((TileOverlayOptions) tileOverlayOptions);
        if (tileOverlay != null) {
          return new TileOverlayImpl(tileOverlay);
        }
      }
    }
    return null;
  }

  @Override
  public void animateCamera(ICameraUpdate update) {
    // A null update, or one whose node is not a CameraUpdate, is ignored with no signal to the
    // caller that the camera did not change.
    if (mSDKNode != null && update != null) {
      Object cameraUpdate = update.getSDKNode();
      if (cameraUpdate instanceof CameraUpdate) {
        ((AMap) mSDKNode).animateCamera((CameraUpdate) cameraUpdate);
      }
    }
  }

  @Override
  public Pair<Float, ILatLng> calculateZoomToSpanLevel(int left, int right, int top, int bottom, ILatLng center, ILatLng target) {
    // Both coordinates must unwrap to SDK LatLng. If either does not, null is returned without
    // asking the SDK.
    if (mSDKNode != null && center != null && target != null) {
      Object centerNode = center.getSDKNode();
      Object targetNode = target.getSDKNode();
      if (centerNode instanceof LatLng && targetNode instanceof LatLng) {
        LatLng latLng1 = (LatLng) centerNode;
        LatLng latLng2 = (LatLng) targetNode;
        // The four ints go to the SDK unchanged, in left, right, top, bottom order.
        Pair<Float, LatLng> pair = ((AMap) mSDKNode).calculateZoomToSpanLevel(left, right, top, bottom, latLng1, latLng2);
        // A pair with a null coordinate counts as no result, so callers never receive a Pair whose
        // second is null. The zoom in first is passed on as is.
        if (pair != null && pair.second != null) {
          // The cast types the new Pair as Pair<Float, ILatLng> to match the declared return type.
          return new Pair<>(pair.first, (ILatLng) new LatLngImpl(pair.second));
        }
      }
    }
    return null;
  }

  @Override
  public void clear() {
    // Delegates wholly to the SDK. This class keeps no list of the wrappers its add methods
    // returned, so nothing here needs clearing.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).clear();
    }
  }

  @Override
  public ICameraPosition getCameraPosition() {
    if (mSDKNode != null) {
      CameraPosition cameraPosition = ((AMap) mSDKNode).getCameraPosition();
      if (cameraPosition != null) {
        return new CameraPositionImpl(cameraPosition);
      }
    }
    return null;
  }

  @Override
  public List<IMarker> getMapScreenMarkers() {
    // The two failure cases differ: null means there is no map, while an empty list means the map
    // exists but reported no markers or only null ones.
    if (mSDKNode != null) {
      List<IMarker> iMarkers = new ArrayList<>();
      List<Marker> markers = ((AMap) mSDKNode).getMapScreenMarkers();
      if (markers != null) {
        // Null entries are skipped. For an SDK list [m1, null, m2], the result holds two wrappers
        // in the same order.
        for (Marker marker : markers) {
          if (marker != null) {
            iMarkers.add(new MarkerImpl(marker));
          }
        }
      }
      return iMarkers;
    }
    return null;
  }

  @Override
  public void getMapScreenShot(final IOnMapScreenShotListener listener) {
    if (mSDKNode != null) {
      // A null listener is forwarded to the SDK as null rather than wrapped.
      if (listener == null) {
        ((AMap) mSDKNode).getMapScreenShot(null);
      } else {
        ((AMap) mSDKNode).getMapScreenShot(new AMap.OnMapScreenShotListener() {
          // Passes the bitmap to the listener unchanged, null included.
          @Override
          public void a(Bitmap bitmap) {
            listener.onMapScreenShot(bitmap);
          }

          @Override
          public void b(Bitmap bitmap, int state) {
          }
        });
      }
    }
  }

  @Override
  public int getMapType() {
    if (mSDKNode != null) {
      return ((AMap) mSDKNode).getMapType();
    }
    // 0 is the no-map fallback, a value outside the 1 to 5 range that the MAP_TYPE_ methods below
    // report.
    return 0;
  }

  @Override
  public float getMaxZoomLevel() {
    if (mSDKNode != null) {
      return ((AMap) mSDKNode).getMaxZoomLevel();
    }
    // Without a map, the bounds fall back to 20 here and 3 in getMinZoomLevel. These fallbacks do
    // not reflect earlier calls to setMaxZoomLevel or setMinZoomLevel.
    return 20;
  }

  @Override
  public float getMinZoomLevel() {
    if (mSDKNode != null) {
      return ((AMap) mSDKNode).getMinZoomLevel();
    }
    return 3;
  }

  @Override
  public IProjection getProjection() {
    // A new ProjectionImpl is built on every call and, unlike the UI settings, is not cached.
    if (mSDKNode != null) {
      Projection projection = ((AMap) mSDKNode).getProjection();
      if (projection != null) {
        return new ProjectionImpl(projection);
      }
    }
    return null;
  }

  @Override
  public float getScalePerPixel() {
    if (mSDKNode != null) {
      return ((AMap) mSDKNode).getScalePerPixel();
    }
    // 0 means there is no map, so callers that divide by this value must handle it.
    return 0;
  }

  @Override
  public IUiSettings getUiSettings() {
    // The cache fills only once the map exists and returns settings. Calls before that return null
    // and try again on the next call.
    if (uiSettings == null) {
      if (mSDKNode != null) {
        UiSettings uiSettings1 = ((AMap) mSDKNode).getUiSettings();
        if (uiSettings1 != null) {
          uiSettings = new UiSettingsImpl(uiSettings1);
        }
      }
    }
    return uiSettings;
  }

  @Override
  public void moveCamera(ICameraUpdate update) {
    if (mSDKNode != null && update != null) {
      Object cameraUpdate = update.getSDKNode();
      if (cameraUpdate instanceof CameraUpdate) {
        ((AMap) mSDKNode).moveCamera((CameraUpdate) cameraUpdate);
      }
    }
  }

  @Override
  public void setCustomMapStyle(ICustomMapStyleOptions options) {
    // Unlike the other setters, this neither checks nor uses mSDKNode. The invoker obtained
    // through MapBundleLocator receives this wrapper and the raw options and applies the style.
    IAMap3DSDKFactoryV7 amap3DSDKFactoryV7 = MapBundleLocator.instance.factoryProvider.getFactory();
    // A missing factory or invoker makes the call a silent no-op.
    if (amap3DSDKFactoryV7 != null) {
      IAMapInvokerV7 iAMapInvokerV7 = amap3DSDKFactoryV7.getMapInvoker();
      if (iAMapInvokerV7 != null) {
        iAMapInvokerV7.setCustomMapStyle(this, options);
      }
    }
  }

  @Override
  public void setCustomMapStyleID(String styleId) {
    // The id is passed to the SDK unchecked, null included, as is the path in
    // setCustomMapStylePath.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setCustomMapStyleID(styleId);
    }
  }

  @Override
  public void setCustomMapStylePath(String stylePath) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setCustomMapStylePath(stylePath);
    }
  }

  @Override
  public void setCustomRender(final ICustomRender customRender) {
    if (mSDKNode != null) {
      // A null render clears the SDK renderer. Otherwise each SDK callback is forwarded to one
      // ICustomRender method, with the GL objects and sizes passed through unchanged.
      if (customRender == null) {
        ((AMap) mSDKNode).setCustomRenderer(null);
      } else {
        ((AMap) mSDKNode).setCustomRenderer(new CustomRenderer() {
          // a, b, c and d forward to onMapReferenceChanged, onDrawFrame, onSurfaceChanged and
          // onSurfaceCreated respectively; keep this pairing when editing, because it follows the
          // argument lists and not the method names.
          @Override
          public void a() {
            customRender.onMapReferenceChanged();
          }

          @Override
          public void b(GL10 gl10) {
            customRender.onDrawFrame(gl10);
          }

          @Override
          public void c(GL10 gl10, int width, int height) {
            customRender.onSurfaceChanged(gl10, width, height);
          }

          @Override
          public void d(GL10 gl10, EGLConfig eglConfig) {
            customRender.onSurfaceCreated(gl10, eglConfig);
          }
        });
      }
    }
  }

  @Override
  public void setCustomTextureResourcePath(String texturePath) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setCustomTextureResourcePath(texturePath);
    }
  }

  @Override
  public void setInfoWindowAdapter(final IInfoWindowAdapter adapter) {
    if (mSDKNode != null) {
      // A null adapter clears the SDK adapter. Otherwise a asks the adapter for getInfoContents
      // and b asks for getInfoWindow, with a new MarkerImpl for each request.
      if (adapter == null) {
        ((AMap) mSDKNode).setInfoWindowAdapter(null);
      } else {
        ((AMap) mSDKNode).setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
          @Override
          public View a(Marker marker) {
            // A null marker yields a null view without calling the adapter.
            if (marker != null) {
              return adapter.getInfoContents(new MarkerImpl(marker));
            }
            return null;
          }

          @Override
          public View b(Marker marker) {
            if (marker != null) {
              return adapter.getInfoWindow(new MarkerImpl(marker));
            }
            return null;
          }
        });
      }
    }
  }

  @Override
  public void setLocationSource(final ILocationSource locationSource) {
    if (mSDKNode != null) {
      // A null source clears the SDK source. Otherwise a activates the interface source and b
      // deactivates it.
      if (locationSource == null) {
        ((AMap) mSDKNode).setLocationSource(null);
      } else {
        ((AMap) mSDKNode).setLocationSource(new LocationSource() {
          @Override
          public void a(final LocationSource.OnLocationChangedListener listener) {
            // A null SDK listener reaches activate as null instead of as a wrapper around nothing.
            if (listener == null) {
              locationSource.activate(null);
            } else {
              locationSource.activate(new IOnLocationChangedListener() {
                // Each location is forwarded unchanged to the SDK listener captured when
                // activation happened.
                @Override
                public void onLocationChanged(Location location) {
                  listener.onLocationChanged(location);
                }
              });
            }
          }

          @Override
          public void b() {
            locationSource.deactivate();
          }
        });
      }
    }
  }

  @Override
  public void setMapCustomEnable(boolean enabled) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMapCustomEnable(enabled);
    }
  }

  @Override
  public void setMapStatusLimits(ILatLngBounds bounds) {
    if (mSDKNode != null) {
      // A null bounds clears the limits. Bounds whose node is not LatLngBounds are ignored and
      // leave any earlier limits in place.
      if (bounds == null) {
        ((AMap) mSDKNode).setMapStatusLimits(null);
      } else {
        Object latLngBounds = bounds.getSDKNode();
        if (latLngBounds instanceof LatLngBounds) {
          ((AMap) mSDKNode).setMapStatusLimits((LatLngBounds) latLngBounds);
        }
      }
    }
  }

  @Override
  public void setMapType(int mapType) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMapType(mapType);
    }
  }

  @Override
  public void setMaxZoomLevel(float zoomLevel) {
    // The level is forwarded unchecked. The getter fallbacks apply only when there is no map.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMaxZoomLevel(zoomLevel);
    }
  }

  @Override
  public void setMinZoomLevel(float zoomLevel) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMinZoomLevel(zoomLevel);
    }
  }

  @Override
  public void setMyLocationEnabled(boolean enabled) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMyLocationEnabled(enabled);
    }
  }

  @Override
  public void setMyLocationStyle(IMyLocationStyle style) {
    // Unlike the listener setters, a null style is ignored rather than cleared, so any previous
    // style stays.
    if (mSDKNode != null && style != null) {
      Object myLocationStyle = style.getSDKNode();
      if (myLocationStyle instanceof MyLocationStyle) {
        ((AMap) mSDKNode).setMyLocationStyle((MyLocationStyle) myLocationStyle);
      }
    }
  }

  @Override
  public void setMyLocationType(int locationType) {
    // The type is forwarded unchecked; LOCATION_TYPE_LOCATE below reports 1.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setMyLocationType(locationType);
    }
  }

  @Override
  public void setOnCameraChangeListener(final IOnCameraChangeListener listener) {
    if (mSDKNode != null) {
      // a forwards to onCameraChange and b to onCameraChangeFinish.
      if (listener == null) {
        ((AMap) mSDKNode).setOnCameraChangeListener(null);
      } else {
        ((AMap) mSDKNode).setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
          @Override
          public void a(CameraPosition cameraPosition) {
            // A null camera position from the SDK is passed on as null rather than dropped, so
            // listeners must accept null here.
            if (cameraPosition == null) {
              listener.onCameraChange(null);
            } else {
              listener.onCameraChange(new CameraPositionImpl(cameraPosition));
            }
          }

          @Override
          public void b(CameraPosition cameraPosition) {
            if (cameraPosition == null) {
              listener.onCameraChangeFinish(null);
            } else {
              listener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
            }
          }
        });
      }
    }
  }

  @Override
  public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnInfoWindowClickListener(null);
      } else {
        ((AMap) mSDKNode).setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
          @Override
          public void a(Marker marker) {
            // Events with a null marker are dropped without calling the listener.
            if (marker != null) {
              listener.onInfoWindowClick(new MarkerImpl(marker));
            }
          }
        });
      }
    }
  }

  @Override
  public void setOnMapClickListener(final IOnMapClickListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnMapClickListener(null);
      } else {
        ((AMap) mSDKNode).setOnMapClickListener(new AMap.OnMapClickListener() {
          @Override
          public void a(LatLng latLng) {
            // Clicks that arrive with a null position never reach the listener.
            if (latLng != null) {
              listener.onMapClick(new LatLngImpl(latLng));
            }
          }
        });
      }
    }
  }

  @Override
  public void setOnMapLoadedListener(final IOnMapLoadedListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnMapLoadedListener(null);
      } else {
        ((AMap) mSDKNode).setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
          @Override
          public void a() {
            // Forwards with no arguments; a null listener was already handled by clearing.
            listener.onMapLoaded();
          }
        });
      }
    }
  }

  @Override
  public void setOnMarkerClickListener(final IOnMarkerClickListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnMarkerClickListener(null);
      } else {
        ((AMap) mSDKNode).setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
          @Override
          public boolean a(Marker marker) {
            // A null marker returns false without calling the listener. Otherwise the listener's
            // boolean goes back to the SDK unchanged.
            if (marker != null) {
              return listener.onMarkerClick(new MarkerImpl(marker));
            }
            return false;
          }
        });
      }
    }
  }

  @Override
  public void setOnMarkerDragListener(final IOnMarkerDragListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnMarkerDragListener(null);
      } else {
        ((AMap) mSDKNode).setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
          // a forwards to onMarkerDrag, b to onMarkerDragEnd and c to onMarkerDragStart, which is
          // not start, drag, end order; keep this pairing when editing.
          @Override
          public void a(Marker marker) {
            if (marker != null) {
              listener.onMarkerDrag(new MarkerImpl(marker));
            }
          }

          @Override
          public void b(Marker marker) {
            if (marker != null) {
              listener.onMarkerDragEnd(new MarkerImpl(marker));
            }
          }

          @Override
          public void c(Marker marker) {
            if (marker != null) {
              listener.onMarkerDragStart(new MarkerImpl(marker));
            }
          }
        });
      }
    }
  }

  @Override
  public void setOnPOIClickListener(final IOnPOIClickListener listener) {
    if (mSDKNode != null) {
      if (listener == null) {
        ((AMap) mSDKNode).setOnPOIClickListener(null);
      } else {
        ((AMap) mSDKNode).setOnPOIClickListener(new AMap.OnPOIClickListener() {
          @Override
          public void a(Poi poi) {
            // A null poi is dropped; otherwise a new PoiImpl wraps it for each click.
            if (poi != null) {
              listener.onPOIClick(new PoiImpl(poi));
            }
          }
        });
      }
    }
  }

  @Override
  public void setPointToCenter(int x, int y) {
    // x and y are passed to the SDK unchanged, with no range check.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setPointToCenter(x, y);
    }
  }

  @Override
  public void setRenderMode(int renderMode) {
    // The mode is forwarded unchecked, as are the flags in the setters that follow.
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setRenderMode(renderMode);
    }
  }

  @Override
  public void setTrafficEnabled(boolean enabled) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).setTrafficEnabled(enabled);
    }
  }

  @Override
  public void showMapText(boolean show) {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).showMapText(show);
    }
  }

  @Override
  public void stopAnimation() {
    if (mSDKNode != null) {
      ((AMap) mSDKNode).stopAnimation();
    }
  }

  @Override
  public void animateCamera(ICameraUpdate update, final ICancelableCallback callback) {
    if (mSDKNode != null && update != null) {
      Object cameraUpdate = update.getSDKNode();
      if (cameraUpdate instanceof CameraUpdate) {
        // The callback is wrapped only when one is given, so a null callback reaches the SDK as
        // null. a forwards to onCancel and b to onFinish.
        AMap.CancelableCallback cancelableCallback = null;
        if (callback != null) {
          cancelableCallback = new AMap.CancelableCallback() {
            @Override
            public void a() {
              callback.onCancel();
            }

            @Override
            public void b() {
              callback.onFinish();
            }
          };
        }
        ((AMap) mSDKNode).animateCamera((CameraUpdate) cameraUpdate, cancelableCallback);
      }
    }
  }

  @Override
  public void animateCamera(ICameraUpdate update, long duration, final ICancelableCallback callback) {
    if (mSDKNode != null && update != null) {
      Object cameraUpdate = update.getSDKNode();
      // Same as the two-argument overload, but duration is forwarded with no check, so zero or
      // negative values go straight to the SDK.
      if (cameraUpdate instanceof CameraUpdate) {
        AMap.CancelableCallback cancelableCallback = null;
        if (callback != null) {
          cancelableCallback = new AMap.CancelableCallback() {
            @Override
            public void a() {
              callback.onCancel();
            }

            @Override
            public void b() {
              callback.onFinish();
            }
          };
        }
        ((AMap) mSDKNode).animateCamera((CameraUpdate) cameraUpdate, duration, cancelableCallback);
      }
    }
  }

  @Override
  public int LOCATION_TYPE_LOCATE() {
    // These constants are fixed ints that never consult the map, so they work before a map exists.
    // LOCATION_TYPE_LOCATE and MAP_TYPE_NORMAL both return 1, but they belong to separate value
    // sets, one for setMyLocationType and one for setMapType.
    return 1;
  }

  @Override
  public int MAP_TYPE_BUS() {
    return 5;
  }

  @Override
  public int MAP_TYPE_NAVI() {
    return 4;
  }

  @Override
  public int MAP_TYPE_NIGHT() {
    return 3;
  }

  @Override
  public int MAP_TYPE_NORMAL() {
    return 1;
  }

  @Override
  public int MAP_TYPE_SATELLITE() {
    // MAP_TYPE_SATELLITE gives 2, which setMapType forwards to the SDK unchanged.
    return 2;
  }
}
