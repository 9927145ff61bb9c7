// Stand-in for JPush (cn.jiguang.sdk:jpush): keeps the push state the code sets; the push service itself is not rebuilt.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.jiguang.api.utils.JCollectionAuth;

/**
 * State lives in the SharedPreferences file "jpush_stand_in" (shared with JCollectionAuth):
 * "inited" (boolean, set by init), "tags" (string set, the last setTags) and
 * "latestNotificationNumber" (int). The debug flag is kept in memory (it logs init and setTags).
 * Notifications reach the app as JPush broadcasts (cn.jpush.android.intent.*) sent to the receiver
 * in the manifest, not through this class. onResume, onPause and setDefaultPushNotificationBuilder
 * do nothing.
 */
public class JPushInterface {

    public static final String KEY_INITED = "inited";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_LATEST_NOTIFICATION_NUMBER = "latestNotificationNumber";

    private static final String TAG = "JPushInterface";

    private static boolean sDebugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(JCollectionAuth.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_INITED, true).apply();
        if (sDebugMode) {
            Log.d(TAG, "init");
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt(KEY_LATEST_NOTIFICATION_NUMBER, maxNum).apply();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    /**
     * Replaces the stored tags and answers, on the main thread, with code 0, no alias and the
     * tags now set.
     */
    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> stored = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, stored).apply();
        if (sDebugMode) {
            Log.d(TAG, "setTags " + stored);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, null, Collections.unmodifiableSet(stored));
                }
            });
        }
    }
}
