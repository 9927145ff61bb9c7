package zs.weather.com.my_app.view;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
}
