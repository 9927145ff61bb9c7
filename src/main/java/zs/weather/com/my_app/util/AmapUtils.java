package zs.weather.com.my_app.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One shared AMap location client. Each startLocation asks for a single fix with its address and
 * hands it to the given listener; the client of any earlier call is stopped and released first,
 * so only the latest listener hears a result.
 */
public class AmapUtils {

    private static AmapUtils sInstance;
    private Context mContext;
    private AMapLocationClient mLocationClient;

    private AmapUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AmapUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AmapUtils(context);
        }
        return sInstance;
    }

    public synchronized void startLocation(AMapLocationListener listener, Context context) {
        destroyLocation();
        Context appContext = context != null ? context.getApplicationContext() : mContext;
        mLocationClient = new AMapLocationClient(appContext);
        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    /**
     * Stops and releases the client; the listener hears nothing more. Does nothing when no
     * location was started.
     */
    public synchronized void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        return option;
    }
}
