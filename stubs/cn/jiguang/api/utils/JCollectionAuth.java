// Stand-in for JCore (cn.jiguang.sdk:jcore): records whether the user consented to JPush's data collection.
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * The consent is kept as the boolean "auth" in the SharedPreferences file "jpush_stand_in".
 */
public class JCollectionAuth {

    public static final String PREFS_NAME = "jpush_stand_in";
    public static final String KEY_AUTH = "auth";

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_AUTH, auth)
                .apply();
    }
}
