package zs.weather.com.my_app.statistic;

import android.app.Activity;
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

import static org.robolectric.Shadows.shadowOf;

/** Opens the statistics as the personal tab does and reads what their screens show. */
abstract class StatisticTestBase extends AppTestBase {
    static final String OBS_HEAD = "staId,hoursAgo,temp,rh,pre,vis,rain,winVal,winDir,gust,weather\n";

    /** An earlier test's snackbar never times out here and would queue this test's. */
    @Before
    public void clearSnackbarQueue() throws Exception {
        Field f = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * 中山 and 石岐 are 指标站点, 小榄 is not. 中山: 15.0℃ 24 h ago; 18.0, 20.0, 19.0℃ and rain 0.6, 1.2, 1.0 mm in the
     * last three hours; wind 2, 9, 1 m/s (day max 9 is not the 1-hour max 1); 5.0 mm 30 h ago. 石岐: 17.0℃, 3 m/s, 3.0 mm
     * now; 9.0 mm 30 h ago, 4.0 mm some 375 days ago. The nowcast rains at 中山 (0.1 … 0.6 mm, then 0.6 on), not at 石岐.
     */
    void stations() throws Exception {
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52,target:true},"
                + "{staId:'G1',staName:'石岐',lon:113.25,lat:22.67,target:true},{staId:'G2',staName:'小榄',lon:113.3,lat:22.8}]");
        data("observations.csv", OBS_HEAD + "59485,30,,,,,5.0,,,,\n59485,24,15.0,60,1010,9000,,1,90,2,01\n"
                + "59485,2,18.0,60,1010,9000,0.6,2,90,3,01\n59485,1,20.0,60,1010,9000,1.2,9,90,9.5,01\n"
                + "59485,0,19.0,60,1010,9000,1.0,1,90,4,01\nG1,9000,,,,,4.0,,,,\nG1,30,,,,,9.0,,,,\n"
                + "G1,0,17.0,70,1011,8000,3.0,3,180,3.5,01\nG2,0,22.0,50,1012,7000,0,2,270,3,01\n");
        data("nowcast.json", "[{lon:113.39,lat:22.52,precipitation:[0.1,0.2,0.3,0.4,0.5,0.6]},{lon:113.25,lat:22.67,precipitation:[0]}]");
        startServer();
    }

    /** Fixes the stand-in's clock at 10:30 today (its day began at 20:00 yesterday). */
    void fixServerClock() {
        LocalDateTime t = LocalDateTime.now().withHour(10).withMinute(30);
        server.setClock(Clock.fixed(t.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    void userType(String type) {
        SharedPreferenceUtils.setString(RuntimeEnvironment.getApplication(), "type", type);
    }

    /** 气象统计 opened by a user of type userType, on stations() with the stand-in's clock fixed (fixServerClock). */
    StatisticActivity table(String userType) throws Exception {
        stations();
        fixServerClock();
        userType(userType);
        return openFromPersonalTab(1);
    }

    /** Presses the personal tab's cell 1 (气象统计) or 2 (雨量统计). */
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

    static void tapSegment(View segment, int index) throws Exception {
        float x = segment.getWidth() * (index + 0.5f) / 3;
        long t = SystemClock.uptimeMillis();
        segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        segment.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        settle();
    }

    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A chart's bars or points as "label=value ..." (field mDatas; mDatas1 today's curve). */
    static String chart(View chart, String field) throws Exception {
        Field f = chart.getClass().getDeclaredField(field);
        f.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object o : (List<?>) f.get(chart)) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TwoCurverDataBean) o).getData()).append('=').append(((TwoCurverDataBean) o).getValue());
        }
        return sb.toString();
    }

    /** Draws the screen once (the charts' onDraw must not throw). */
    static void draw(Activity a) {
        View v = a.getWindow().getDecorView();
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Presses the time field, turns the picker to 00:00 today moved by yearDelta years and presses 确定. */
    static void pick(View field, int yearDelta) throws Exception {
        field.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = root.findViewWithTag("year");
        year.setValue(year.getValue() + yearDelta);
        ((NumberPicker) root.findViewWithTag("hour")).setValue(0);
        ((NumberPicker) root.findViewWithTag("min")).setValue(0);
        root.findViewWithTag("submit").performClick();
        settle();
    }
}
