// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): the title and position of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {

    private String title;
    private LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
