/*
 * wgs2gcj adds offsets computed by two polynomial-and-sine series, centred on 105°E, 35°N. Those
 * offsets are then turned into degrees using the curvature radii of the ellipsoid at that
 * latitude. gcj2bd and bd2gcj work on the point as polar coordinates, with a small radius and
 * angle perturbation and a constant shift; wgs2bd chains the first two steps.
 */
package zs.weather.com.my_app.util;

/**
 * Conversions between WGS-84 (GPS), GCJ-02 (China's published maps, AMap) and BD-09 (Baidu).
 * Every method takes latitude, longitude and returns {latitude, longitude}. Points outside China
 * are not shifted between WGS-84 and GCJ-02.
 */
public class GpsUtil {

    private static final double PI = 3.1415926535897932384626;
    /**
     * This is the angular factor used inside the BD-09 sine and cosine perturbation terms.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** Semi-major axis of the Krasovsky 1940 ellipsoid. */
    private static final double A = 6378245.0;
    /** Its first eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    public static double[] wgs2gcj(double lat, double lon) {
        // The test is a plain latitude and longitude rectangle, so some points near China but
        // outside it still count as inside.
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // dLat is divided by the meridian radius A(1−EE)/(1−EE·sin²φ)^1.5 and dLon by the parallel
        // radius A·cosφ/√(1−EE·sin²φ), each times π/180, which turns the offsets into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    public static double[] gcj2bd(double lat, double lon) {
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }

    public static double[] bd2gcj(double lat, double lon) {
        // The constant shift is removed first, then the perturbations are subtracted. They are
        // evaluated at the shifted point, so this undoes gcj2bd only to within those small terms.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new double[]{gcjLat, gcjLon};
    }

    public static double[] wgs2bd(double lat, double lon) {
        double[] gcj = wgs2gcj(lat, lon);
        return gcj2bd(gcj[0], gcj[1]);
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
