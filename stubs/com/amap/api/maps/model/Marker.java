// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): a marker on an AMap, with its info window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap mMap;
    private final String mTitle;
    private final LatLng mPosition;
    private boolean mInfoWindowShown;

    /**
     * Created by AMap.addMarker.
     */
    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mTitle = options.getTitle();
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Shows this marker's title above it; the map shows one info window at a time.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
        mMap.onInfoWindowShown(this);
    }

    public void hideInfoWindow() {
        if (mInfoWindowShown) {
            mInfoWindowShown = false;
            mMap.onInfoWindowShown(null);
        }
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    @Override
    public String toString() {
        return "Marker(" + mTitle + ", " + mPosition + ")";
    }
}
