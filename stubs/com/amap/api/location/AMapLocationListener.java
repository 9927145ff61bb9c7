// Stand-in for AMap location SDK (com.amap.api:location): receives the results of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
