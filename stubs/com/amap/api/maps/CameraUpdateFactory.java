// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): builds the camera moves AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0f);
    }

    /**
     * Moves the centre, keeps the zoom level.
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, -1f);
    }
}
