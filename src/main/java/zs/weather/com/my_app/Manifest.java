/*
 * Holds the app's custom push-message permission name as a constant.
 */
package zs.weather.com.my_app;

/**
 * 自己造一个Manifest
 */

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "zs.weather.com.my_app.permission.JPUSH_MESSAGE";
    }
}
