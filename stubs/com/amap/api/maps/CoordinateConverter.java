// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): converts other systems' coordinates to AMap's GCJ-02.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        BAIDU
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType mFrom;
    private LatLng mCoord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        mFrom = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        mCoord = latLng;
        return this;
    }

    /**
     * The coordinate given to coord() in GCJ-02; with no source type it is returned as given.
     */
    public LatLng convert() {
        if (mCoord == null) {
            return null;
        }
        if (mFrom == CoordType.BAIDU) {
            return bd09ToGcj02(mCoord);
        }
        return mCoord;
    }

    /**
     * BD-09 to GCJ-02: undo Baidu's offset of (0.0065, 0.006) and its small radial and angular
     * perturbation.
     */
    private static LatLng bd09ToGcj02(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
