package zs.weather.com.my_app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's version from the PackageManager.
 */
public class AppInfoUtil {

    private Context mContext;

    public AppInfoUtil(Context context) {
        mContext = context;
    }

    /**
     * The installed version of this package. If the package cannot be found, the version code is 0
     * and the name is "".
     */
    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static class AppInfo {
        private int versionCode;
        private String versionName = "";

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
