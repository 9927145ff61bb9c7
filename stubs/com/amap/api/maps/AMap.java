// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): the map model behind a MapView (markers, camera, type, traffic).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the code sets and has MapView draw it. Camera moves take effect at once (animateCamera
 * included). A tap on a marker in the MapView, or performMarkerClick, reaches the
 * OnMarkerClickListener; without one, or when it returns false, the marker's info window is shown
 * and the camera centred on it.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;
    private OnMarkerClickListener mOnMarkerClickListener;

    AMap(MapView mapView) {
        mMapView = mapView;
        mUiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                mMapView.invalidate();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.applyTo(mCameraPosition);
        mMapView.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    /**
     * The markers added so far, in order.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * A click on the marker, as a tap on it in the MapView makes. Returns whether the listener
     * handled it.
     */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        marker.showInfoWindow();
        animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        return false;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
        mMapView.invalidate();
    }

    public int getMapType() {
        return mMapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        mMapView.invalidate();
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    /**
     * Called by Marker when its info window opens, closing any other open one, or, with null,
     * when one closes.
     */
    public void onInfoWindowShown(Marker shown) {
        if (shown != null) {
            for (Marker marker : mMarkers) {
                if (marker != shown && marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }
        mMapView.invalidate();
    }

    void clear() {
        mMarkers.clear();
        mOnMarkerClickListener = null;
        mMapView.invalidate();
    }
}
