/*
 * Handles JPush broadcasts by switching on the intent action. Registration is ignored, and custom
 * messages and received notifications are only logged. When a notification is opened, the extras
 * JSON is parsed. Its "code" field is itself a JSON string holding type and cityCode. Type 1 opens
 * PushWranActivity, type 2 opens PushMsgActivity, and any other type opens SplashActivity. A
 * JSONException while parsing also falls back to the splash screen.
 */
package zs.weather.com.my_app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 注册事件不做处理
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String msg = bundle.getString("cn.jpush.android.MESSAGE");
            System.out.println("收到了自定义消息。消息内容是：" + msg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            System.out.println("附加字段 extras = " + extras);

            try {
                JSONObject extra = new JSONObject(extras);
                // "code" is read as a string and parsed again. For example, extras
                // {"code":"{\"type\":2,\"cityCode\":\"x\"}"} give type 2 and open PushMsgActivity
                // with city "x".
                JSONObject code = new JSONObject(extra.getString("code"));
                int type = code.getInt("type");
                String city = code.getString("cityCode");
                Intent i;
                // The city travels under each target's own PUSH_CITY key; both keys are "city".
                if (type == 1) {//预警
                    i = new Intent(context, PushWranActivity.class);
                    // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed
                    // to start an activity from it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(PushWranActivity.PUSH_CITY, city);
                    context.startActivity(i);
                } else if (type == 2) {//通知
                    i = new Intent(context, PushMsgActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(PushMsgActivity.PUSH_CITY, city);
                    context.startActivity(i);
                } else {//开启闪屏页
                    Intent it = new Intent(context, SplashActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //开启闪屏页
                Intent i = new Intent(context, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }

    }
}
