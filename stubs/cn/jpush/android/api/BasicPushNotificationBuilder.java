// Stand-in for JPush (cn.jiguang.sdk:jpush): how a push notification is shown (its status-bar icon).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
