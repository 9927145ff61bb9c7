package zs.weather.com.my_app.statistic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.bean.TwoCurverDataBean;
import zs.weather.com.my_app.fragment.PersonageFragment;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the statistics as the personal tab does and reads what the statistics screens show. */
abstract class StatisticTestBase extends AppTestBase {
    static final String OBS_HEAD = "staId,hoursAgo,temp,rh,pre,vis,rain,winVal,winDir,gust,weather\n";

    /** A snackbar of an earlier test never times out here and would hold this test's snackbar in the queue. */
    @Before
    public void clearSnackbarQueue() throws Exception {
        Field f = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Fixes the stand-in's clock at 10:30 today (its day began at 20:00 yesterday). */
    void fixServerClock() {
        LocalDateTime t = LocalDateTime.now().withHour(10).withMinute(30);
        server.setClock(Clock.fixed(t.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    /** The user type saved at login ("3" professional). */
    void userType(String type) {
        SharedPreferenceUtils.setString(RuntimeEnvironment.getApplication(), "type", type);
    }

    /** Presses the personal tab's grid cell (1 气象统计, 2 雨量统计) and follows to StatisticActivity. */
    StatisticActivity openFromPersonalTab(int cell) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonageFragment()).commitNow();
        // a look at the tab first: Robolectric plays its 30-second background animation through once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        GridView grid = host.findViewById(R.id.personage_gridview_02);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        StatisticActivity a = follow(StatisticActivity.class);
        settle();
        return a;
    }

    static <T extends Activity> T follow(Class<T> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Taps segment index of the view (its width split evenly). */
    static void tapSegment(View segment, int index, int count) throws Exception {
        float x = segment.getWidth() * (index + 0.5f) / count;
        long t = SystemClock.uptimeMillis();
        segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        segment.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        settle();
    }

    /** The texts the list's rows show in the view with this id, in order. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The bars or points a statistics chart holds, as "label=value" (field is mDatas or mDatas1). */
    static String chart(View chart, String field) throws Exception {
        Field f = chart.getClass().getDeclaredField(field);
        f.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object o : (List<?>) f.get(chart)) {
            TwoCurverDataBean b = (TwoCurverDataBean) o;
            sb.append(sb.length() == 0 ? "" : " ").append(b.getData()).append('=').append(b.getValue());
        }
        return sb.toString();
    }

    /** Draws the whole screen once, as the phone would (the charts' onDraw must not throw). */
    static void draw(Activity a) {
        View v = a.getWindow().getDecorView();
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Presses the time field, turns the picker to 00:00 of today moved by yearDelta years and presses 确定. */
    static void pick(View field, int yearDelta) throws Exception {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        NumberPicker year = root.findViewWithTag("year");
        year.setValue(year.getValue() + yearDelta);
        ((NumberPicker) root.findViewWithTag("hour")).setValue(0);
        ((NumberPicker) root.findViewWithTag("min")).setValue(0);
        root.findViewWithTag("submit").performClick();
        settle();
    }

    /** Whether a TextView under v shows exactly this text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
