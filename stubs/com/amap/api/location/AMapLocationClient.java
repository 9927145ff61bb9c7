// Stand-in for AMap location SDK (com.amap.api:location): locates through Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * startLocation takes the device's last known fix from LocationManager (over the providers the
 * location mode allows; the GPS one first with setGpsFirst, else the newest) and, with
 * setNeedAddress, its address from Geocoder. The result goes to the listener on the main thread,
 * once or every interval until stopLocation. Error codes: 12 no location permission, 13 no fix on
 * any provider, 4 no address found for the fix (Geocoder absent, failed, empty or timed out).
 */
public class AMapLocationClient {

    static final int ERROR_ADDRESS = 4;
    static final int ERROR_PERMISSION = 12;
    static final int ERROR_NO_FIX = 13;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;
    /** Bumped by every start and stop, so a worker of an earlier start delivers nothing. */
    private int mGeneration;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public synchronized void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public synchronized void startLocation() {
        mGeneration++;
        mStarted = true;
        final int generation = mGeneration;
        final AMapLocationClientOption option = mOption;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCurrent(generation)) {
                    deliver(locate(option), generation);
                    if (option.isOnceLocation()) {
                        break;
                    }
                    try {
                        Thread.sleep(Math.max(option.getInterval(), 1000));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "AMapLocationClient");
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stopLocation() {
        mGeneration++;
        mStarted = false;
    }

    public synchronized void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private synchronized boolean isCurrent(int generation) {
        return mStarted && generation == mGeneration;
    }

    private void deliver(final AMapLocation location, final int generation) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener listener;
                synchronized (AMapLocationClient.this) {
                    if (!isCurrent(generation)) {
                        return;
                    }
                    listener = mListener;
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private AMapLocation locate(AMapLocationClientOption option) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return error(ERROR_PERMISSION, "缺少定位权限", "ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION not granted");
        }
        Location fix;
        try {
            fix = lastKnownFix(option);
        } catch (SecurityException e) {
            return error(ERROR_PERMISSION, "缺少定位权限", String.valueOf(e.getMessage()));
        }
        if (fix == null) {
            return error(ERROR_NO_FIX, "定位失败，没有可用的定位结果", "no last known location on the enabled providers");
        }
        // The fix keeps the coordinates the Android provider gave, with no conversion; the AMap
        // SDK reports positions in China in GCJ-02, so points from this stub can sit off from the
        // same place on an AMap map.
        AMapLocation result = new AMapLocation(fix);
        String provider = fix.getProvider();
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            result.setLocationType(1);
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            result.setLocationType(5);
        } else {
            result.setLocationType(9);
        }
        if (option.isNeedAddress()) {
            Address address = reverseGeocode(fix, option.getHttpTimeOut());
            if (address == null) {
                return error(ERROR_ADDRESS, "逆地理编码失败",
                        "no address for " + fix.getLatitude() + "," + fix.getLongitude());
            }
            String city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getSubAdminArea();
            // The city code and area code always stay empty strings in this stub, while the AMap
            // SDK fills them in from its own reverse geocoding.
            result.setAddressParts(address.getCountryName(), address.getAdminArea(), city, null,
                    address.getSubLocality(), null, addressLine(address), address.getFeatureName());
        }
        return result;
    }

    private Location lastKnownFix(AMapLocationClientOption option) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Device_Sensors:
                providers.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                providers.add(LocationManager.NETWORK_PROVIDER);
                break;
            default:
                providers.addAll(lm.getAllProviders());
                break;
        }
        Location best = null;
        for (String provider : providers) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                l = null;
            }
            if (l == null) {
                continue;
            }
            if (option.isGpsFirst() && LocationManager.GPS_PROVIDER.equals(provider)) {
                return l;
            }
            if (best == null || l.getTime() > best.getTime()
                    || (l.getTime() == best.getTime() && l.getAccuracy() < best.getAccuracy())) {
                best = l;
            }
        }
        return best;
    }

    private Address reverseGeocode(final Location fix, long timeoutMs) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        final Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        FutureTask<List<Address>> task = new FutureTask<>(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                return geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            }
        });
        Thread thread = new Thread(task, "AMapLocationClient-geocoder");
        thread.setDaemon(true);
        thread.start();
        try {
            List<Address> list = task.get(timeoutMs > 0 ? timeoutMs : 30000, TimeUnit.MILLISECONDS);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            task.cancel(true);
            return null;
        }
    }

    private static String addressLine(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static AMapLocation error(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.setError(code, info, detail);
        return location;
    }
}
