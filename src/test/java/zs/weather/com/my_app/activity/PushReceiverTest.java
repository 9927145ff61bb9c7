/*
 * Sends JPush-style broadcasts to the app and checks which screen each one starts. push builds the
 * intent in the app's package category, idles the main looper so the receiver runs, and returns
 * the next started activity; opened wraps a code string as the JSON extra of a NOTIFICATION_OPENED
 * broadcast. Type 1 leads to the warnings screen and type 2 to the reminders screen. Each is then
 * built from the returned intent and laid out through rows, and going back from either starts
 * MainActivity and finishes. Type 3 or an unparsable extra opens SplashActivity in a new task, and
 * the other actions tried start nothing.
 */
package zs.weather.com.my_app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes arrive as JPush's broadcasts to the manifest's PushReceiver; a tapped one opens its screen. */
public class PushReceiverTest extends AppTestBase {
    /**
     * The shadow of this application records every activity started from the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a JPush broadcast; returns the activity it started, or null. */
    private Intent push(String action, String key, String value) {
        // The action is the JPush prefix plus the given name, so "NOTIFICATION_OPENED" gives
        // cn.jpush.android.intent.NOTIFICATION_OPENED.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName());
        app.sendBroadcast(intent.putExtra(key, value));
        // Broadcasts are delivered on the main looper, so it is idled before asking what was
        // started; otherwise the receiver would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver started nothing, which the last test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The code becomes the string value of "code" inside a JSON object, with its quotes escaped;
     * {"type":1,...} turns into {"code":"{\"type\":1,...}"}, so the push payload arrives as JSON
     * nested in a string.
     */
    private Intent opened(String code) {
        return push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA",
                "{\"code\":\"" + code.replace("\"", "\\\"") + "\"}");
    }

    /** The list's rows after its reply came back. */
    private static RecyclerView rows(android.app.Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.push_msg_recyclerview);
        // Waits until the screen's reply has set an adapter; the assertion fails if that never
        // happens.
        assertTrue(settleUntil(() -> list.getAdapter() != null));
        // An explicit measure and layout at a fixed 480 by 2000 px makes the list create its rows,
        // so getChildAt can return them for reading.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void warningPushOpensTheCityWarnings() throws Exception {
        data("cities.json", "[{\"city\":\"中山\",\"code\":\"442000\"}]");
        // Two warnings for the city with code 442000: status 1 is expected to show as current, and
        // status 0 as overdue.
        data("warnings.json", "[{\"city\":\"中山\",\"warnType\":\"暴雨\",\"warnLevel\":\"黄色\",\"warnMeaning\":\"6小时内降雨量将达50毫米以上\",\"status\":1,\"publishTime\":\"2024-06-01 08:00\"},"
                + "{\"city\":\"中山\",\"warnType\":\"高温\",\"warnLevel\":\"橙色\",\"warnMeaning\":\"最高气温将升至37℃以上\",\"status\":0,\"publishTime\":\"2024-05-30 12:00\"}]");
        startServer();
        Intent open = opened("{\"type\":1,\"cityCode\":\"442000\"}");
        // The started intent names the warning screen; a fresh activity is then built from that
        // same intent, so its extras reach the screen.
        assertEquals(PushWranActivity.class.getName(), open.getComponent().getClassName());
        PushWranActivity screen = Robolectric.buildActivity(PushWranActivity.class, open).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.title_text)).getText().toString().endsWith("预警推送详情"));
        RecyclerView list = rows(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // The type line joins warnType and warnLevel, so 暴雨 and 黄色 give 暴雨黄色.
        assertEquals("暴雨黄色", text(first, R.id.wran_dialog_item_type));
        assertEquals("发布时间：2024-06-01 08:00", text(first, R.id.wran_dialog_item_pulltime));
        assertEquals("6小时内降雨量将达50毫米以上", text(first, R.id.wran_dialog_item_text));
        assertEquals(R.drawable.l_b3, icon(first, R.id.wran_dialog_item_icon));
        // Status 1 gives the push_wran_efficient icon, while the second row, with status 0, gives
        // push_wran_overdue.
        assertEquals(R.drawable.push_wran_efficient, icon(first, R.id.wran_dialog_item_timeliness));
        assertEquals("高温橙色", text(second, R.id.wran_dialog_item_type));
        assertEquals(R.drawable.push_wran_overdue, icon(second, R.id.wran_dialog_item_timeliness));
        // The title's back button opens MainActivity instead of only closing the screen.
        screen.findViewById(R.id.title_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messagePushOpensTheCityReminders() throws Exception {
        data("cities.json", "[{\"city\":\"中山\",\"code\":\"442000\"}]");
        data("reminders.json", "[{\"city\":\"中山\",\"alertType\":\"高温提醒\",\"alertContent\":\"今天最高气温36℃，注意防暑\",\"publishTime\":\"2024-06-01 10:00\"}]");
        startServer();
        Intent open = opened("{\"type\":2,\"cityCode\":\"442000\"}");
        assertEquals(PushMsgActivity.class.getName(), open.getComponent().getClassName());
        PushMsgActivity screen = Robolectric.buildActivity(PushMsgActivity.class, open).setup().get();
        assertEquals("特别提醒", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = rows(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("高温提醒", text(row, R.id.wran_dialog_item_type));
        assertEquals("今天最高气温36℃，注意防暑", text(row, R.id.wran_dialog_item_text));
        assertEquals("发布时间：2024-06-01 10:00", text(row, R.id.wran_dialog_item_pulltime));
        // The system back key takes the same path as the title's back button.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherPushesOpenTheSplashOrNothing() {
        // A type the receiver does not handle and an extra that is not JSON both fall back to the
        // splash screen.
        for (Intent open : new Intent[]{opened("{\"type\":3,\"cityCode\":\"442000\"}"),
                push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "not json")}) {
            assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver,
            // which is not an activity context.
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Registration, custom messages and received (but not opened) notifications start no
        // screen.
        assertNull(push("REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a2b"));
        assertNull(push("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hello"));
        assertNull(push("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{}"));
    }
}
