/*
 * Tests CurveChart, which draws hourly temperature points over one-minute rain bars. Each test
 * sets data, lays the chart out and draws it through DrawLog, sends touch events, and then
 * compares what the curve listener reported.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.bean.CurveDataBean;

import static org.junit.Assert.assertEquals;

/** The nowcast chart: a touch reports the temperature point and whether the minute under it has rain. */
@RunWith(RobolectricTestRunner.class)
public class CurveChartTest {
    @Test
    public void touchReportsThePointAndTheRainUnderIt() {
        Context context = RuntimeEnvironment.getApplication();
        CurveChart chart = new CurveChart(context);
        new FrameLayout(context).addView(chart);
        ArrayList<CurveDataBean> temps = new ArrayList<>(), rain = new ArrayList<>();
        long t0 = 1700000000000L;
        // These are 24 hourly points at 20…43℃, so every report carries max 43.0 and min 20.0.
        for (int i = 0; i < 24; i++) temps.add(new CurveDataBean(t0 + i * 3600000L, 20 + i));
        // Of the 60 one-minute bars, only minute 5 has rain.
        for (int i = 0; i < 60; i++) rain.add(new CurveDataBean(t0 + i * 60000L, i == 5 ? 0.5f : 0));
        chart.setData(temps, rain);
        List<String> reports = new ArrayList<>();
        chart.setCurveChangeListener((max, min, value, time, touching, rains) ->
                reports.add(max + " " + min + " " + value + " " + (time - t0) / 3600000 + " " + touching + " " + rains));

        // 1080 px: 24 points 47 px apart, 60 one-minute bars 18 px wide
        DrawLog.draw(chart, 1080, 600);
        // At x=100 the bar is 100/18 ≈ 5.5, so minute 5, and the report says rain. The point
        // reported is hour 3 at 23.0℃.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        DrawLog.draw(chart, 1080, 600);
        // At x=200 the bar is 200/18 ≈ 11, which is dry. The point moves to hour 5 at 25.0℃.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 300, 0));
        DrawLog.draw(chart, 1080, 600);
        // Lifting the finger repeats the last point with touching false.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
        DrawLog.draw(chart, 1080, 600);
        // Each entry reads max, min, value, hour offset from t0, touching, and whether that minute
        // has rain.
        assertEquals("[43.0 20.0 23.0 3 true true, 43.0 20.0 25.0 5 true false, 43.0 20.0 25.0 5 false false]",
                reports.toString());
    }

    @Test
    public void drawsTwoPointsAnEdgeTouchAndNoBars() {
        Context context = RuntimeEnvironment.getApplication();
        CurveChart chart = new CurveChart(context);
        new FrameLayout(context).addView(chart);
        ArrayList<CurveDataBean> temps = new ArrayList<>(), rain = new ArrayList<>();
        temps.add(new CurveDataBean(0, 20));
        temps.add(new CurveDataBean(3600000L, 21));
        for (int i = 0; i < 60; i++) rain.add(new CurveDataBean(i * 60000L, 0.5f));
        chart.setData(temps, rain);
        List<String> reports = new ArrayList<>();
        chart.setCurveChangeListener((max, min, value, time, touching, rains) -> reports.add(value + " " + rains));
        DrawLog.draw(chart, 1000, 600); // two points: one gap across the width
        // 60 bars of 16.67 px fill the width, so the last pixels are under the last bar
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 995, 300, 0));
        // At x=995 the bar is 995/16.67 ≈ 59.7, so bar 59, which has rain, and the value is the
        // second point's 21.0.
        DrawLog.draw(chart, 1000, 600);
        assertEquals("[21.0 true]", reports.toString());
        // With an empty rain list the chart must still draw without throwing.
        chart.setData(temps, new ArrayList<>());
        DrawLog.draw(chart, 1000, 600);
    }
}
