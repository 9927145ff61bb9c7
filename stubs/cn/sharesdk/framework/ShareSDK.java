// Stand-in for ShareSDK 2.x (Mob's cn.sharesdk.framework): SDK start-up; sharing goes through Android's ACTION_SEND, so only the context is kept.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }
}
