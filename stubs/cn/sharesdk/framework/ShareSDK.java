// Stand-in for ShareSDK 2.x (Mob's cn.sharesdk.framework): SDK start-up; sharing goes through Android's ACTION_SEND, so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
