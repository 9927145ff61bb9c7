package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Path;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.bean.TwoCurverDataBean;

import static org.junit.Assert.*;

/** The station and rain detail screens' bar charts: a bar reaches its value on the Y axis. */
@RunWith(RobolectricTestRunner.class)
public class StatisticBarChartsTest {
    /** The text showing value, left of the axis (the Y labels) or right of it. */
    private static DrawLog.Op label(DrawLog log, float value, boolean axis) {
        for (DrawLog.Op op : log.texts) if (op.x < 60 == axis && op.text.equals("" + value)) return op;
        return null;
    }

    private static void check(DrawLog log, float[] values, boolean valueOnTop) {
        ArrayList<DrawLog.Op> bars = new ArrayList<>();
        for (DrawLog.Op op : log.rects) if (op.color == 0xFF43A047) bars.add(op);
        assertEquals(values.length, bars.size());
        for (int i = 1; i < values.length; i++) {
            DrawLog.Op bar = bars.get(i), axis = label(log, values[i], true);
            assertTrue(bars.get(i - 1).x2 <= bar.x && bar.x < bar.x2 && bar.y < bar.y2);
            if (axis != null) assertEquals(axis.y, bar.y, 0.5);
            if (valueOnTop) {
                DrawLog.Op top = label(log, values[i], false);
                assertEquals((bar.x + bar.x2) / 2, top.x2, 0.5);
                assertTrue(top.y < bar.y);
            }
        }
    }

    private static ArrayList<TwoCurverDataBean> data(float[] values) {
        ArrayList<TwoCurverDataBean> data = new ArrayList<>();
        for (float v : values) data.add(new TwoCurverDataBean("h", v));
        return data;
    }

    @Test
    public void barsReachTheirValuesOnTheAxis() {
        Context context = RuntimeEnvironment.getApplication();
        float[] values = {0, 2, 4, 10}; // axis 10.0, 8.0 … 0.0
        StatisticRectChart nearRain = new StatisticRectChart(context);
        nearRain.setDatas(data(values));
        check(DrawLog.draw(nearRain, 900, 300), values, false);
        StatisticTodayRainRectChart todayRain = new StatisticTodayRainRectChart(context);
        todayRain.setDatas(data(values));
        check(DrawLog.draw(todayRain, 900, 300), values, false);
        float[] periods = {0, 2, 4, 9}; // axis up to the highest + 1
        RainfallRectChart rain = new RainfallRectChart(context);
        rain.setDatas(data(periods));
        check(DrawLog.draw(rain, 900, 300), periods, true);
    }

    /** The station screen's temperature curves and the sample charts: on scale with zero, bars in proportion. */
    @Test
    public void curvesKeepZeroOnScaleAndBarsInProportion() {
        Context context = RuntimeEnvironment.getApplication();
        StatisticTwoCurveChart temps = new StatisticTwoCurveChart(context);
        temps.setDatas(data(new float[]{-2, -1, 0, 1, 2}));
        temps.setDatas1(data(new float[]{-2, -1, 0, 1, 2}));
        Path line = DrawLog.draw(temps, 900, 300).paths.get(0);
        float[] p = line.approximate(1);
        // evenly rising values: the middle one (0) halfway between the ends
        assertEquals((p[2] + p[p.length - 1]) / 2, DrawLog.yAt(line, (p[1] + p[p.length - 2]) / 2), 0.5);
        // the sample curve's last values 3.5, -5.2, 0, 2, 3.3 run through the midpoints of
        // neighbours: -0.85, 1 (0 and 2) and 2.65 lie on one line
        line = DrawLog.draw(new StatisticCurveChart(context, Robolectric.buildAttributeSet().build()), 900, 300).paths.get(0);
        p = line.approximate(1);
        float x0 = p[1], len = (p[p.length - 2] - x0) / 23, a = DrawLog.yAt(line, x0 + 19.5f * len),
                b = DrawLog.yAt(line, x0 + 22.5f * len);
        assertEquals(a + (b - a) * 1.85f / 3.5f, DrawLog.yAt(line, x0 + 21.5f * len), 0.5);
        // the sample bars 10, 20 and 60 are 1, 2 and 6 times as tall; a wrapped chart fills its parent
        StatisticTwoRectChart bars = new StatisticTwoRectChart(context, Robolectric.buildAttributeSet().build());
        List<DrawLog.Op> rects = DrawLog.draw(bars, 900, 300).rects;
        float ten = rects.get(0).y2 - rects.get(0).y;
        assertEquals(2 * ten, rects.get(3).y2 - rects.get(3).y, 0.5);
        assertEquals(6 * ten, rects.get(6).y2 - rects.get(6).y, 0.5);
        bars.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(900 * 300, bars.getMeasuredWidth() * bars.getMeasuredHeight());
    }
}
