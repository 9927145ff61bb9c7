package zs.weather.com.my_app.util;

/**
 * Builds the request URL of the geoweather observation service.
 */
public class CWObserveManager {

    /**
     * Returns base + "?lon=<lon>&lat=<lat>&type=<type>", e.g.
     * "http://hfapi.tianqi.cn/data/geoweather/?lon=113.39&lat=22.52&type=observe". No key or
     * signature is added.
     */
    public static String getSecretUrl(String baseUrl, double lon, double lat, String type) {
        return baseUrl + "?lon=" + lon + "&lat=" + lat + "&type=" + type;
    }
}
