/*
 * Gives TwoCurveChart seven days of highs, each with a low 8 below it, and checks where the drawn
 * temperature labels land. A second test measures the chart with AT_MOST specs and draws it with
 * only two days.
 */
package zs.weather.com.my_app.view;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import zs.weather.com.my_app.bean.TwoCurverDataBean;

import static org.junit.Assert.*;

/** The weather page's trend chart: days 1 to 5 of the seven sit in the five forecast columns. */
@RunWith(RobolectricTestRunner.class)
public class TwoCurveChartTest {
    @Test
    public void highAndLowOfEachDayInItsColumn() {
        TwoCurveChart chart = new TwoCurveChart(RuntimeEnvironment.getApplication());
        ArrayList<TwoCurverDataBean> high = new ArrayList<>(), low = new ArrayList<>();
        // The seven highs are all distinct, so each label text found below belongs to one day
        // only.
        int[] highs = {28, 31, 29, 33, 30, 34, 32};
        for (int i = 0; i < 7; i++) {
            high.add(new TwoCurverDataBean("d" + i, highs[i]));
            low.add(new TwoCurverDataBean("d" + i, highs[i] - 8));
        }
        chart.setData(high, low);
        DrawLog log = DrawLog.draw(chart, 1000, 300);
        // At 1000 px wide the five columns are 200 px each, so day i's labels must sit within 1 px
        // of the column centre i*200-100. For example, day 1 sits at 100 and day 5 at 900. Days 0
        // and 6 are not checked.
        for (int i = 1; i <= 5; i++) {
            DrawLog.Op h = log.text(highs[i] + "℃"), l = log.text(highs[i] - 8 + "℃");
            assertEquals(i * 200 - 100, h.x2, 1);
            assertEquals(i * 200 - 100, l.x2, 1);
            // A smaller y is higher on screen, so each high must be drawn above its low.
            assertTrue(h.y < l.y);
        }
        // a warmer day is drawn higher
        assertTrue(log.text("34℃").y < log.text("33℃").y);
        // Days 5, 3, 1 and 4 (34, 33, 31 and 30) must stack in that order from the top.
        assertTrue(log.text("33℃").y < log.text("31℃").y);
        assertTrue(log.text("31℃").y < log.text("30℃").y);
    }

    @Test
    public void wrapsItsParentAndDrawsTwoDays() {
        TwoCurveChart chart = new TwoCurveChart(RuntimeEnvironment.getApplication());
        // AT_MOST limits of 1000 by 300 must give exactly those sizes, so the chart takes all the
        // room it is offered.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(1000, chart.getMeasuredWidth());
        assertEquals(300, chart.getMeasuredHeight());
        ArrayList<TwoCurverDataBean> high = new ArrayList<>(), low = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            high.add(new TwoCurverDataBean("d" + i, 30));
            low.add(new TwoCurverDataBean("d" + i, 22));
        }
        chart.setData(high, low);
        // There is no assertion here: the test only requires that drawing two days, fewer than the
        // five columns, completes without throwing.
        DrawLog.draw(chart, 1000, 300);
    }
}
