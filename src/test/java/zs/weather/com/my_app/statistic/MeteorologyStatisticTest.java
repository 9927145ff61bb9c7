/*
 * Checks the 气象统计 tables and the station detail screen built from the served stations.json and
 * observations.csv. The first page lists target stations and the second lists all stations. A
 * header tap sorts by its column and shows an arrow, and a station name opens
 * StatisticParticularActivity with the station's id and name. Tests either write their own data or
 * start from table, which serves the two stations 石岐 and 中山. A stopped server leaves the table as
 * it was and shows toasts.
 */
package zs.weather.com.my_app.statistic;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Arrays;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.activity.StatisticParticularActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 气象统计: the station tables (MeteorologyAllController) and a station's details (StatisticParticularActivity). */
public class MeteorologyStatisticTest extends StatisticTestBase {

    /**
     * Pager child by index: page 0 holds the target stations and page 1 all stations.
     */
    private static View page(StatisticActivity a, int i) {
        return ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(i);
    }

    private static ListView names(StatisticActivity a, int page) {
        return page(a, page).findViewById(R.id.meteorology_statistic_one_lv);
    }

    /**
     * Reads the sort arrow from the header's right compound drawable: statisic_descending means
     * desc, and anything else means asc.
     */
    private static String arrow(TextView header) {
        return shadowOf(header.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.statisic_descending ? "desc" : "asc";
    }

    @Test
    public void weatherStatisticsFromThePersonalTab() throws Exception {
        StringBuilder stations = new StringBuilder("[");
        StringBuilder obs = new StringBuilder(OBS_HEAD);
        for (int i = 0; i < 14; i++) {   // more rows than the screen holds; 站13 only in 全部站点
            // Station 0 is 59485 and the others are G1 to G13. Only i < 13 are targets, so 站13
            // appears on page 1 alone. Temperatures are 10 + i, which makes 站12 the warmest target
            // at 22.
            String id = i == 0 ? "59485" : "G" + i;
            stations.append(String.format("{staId:'%s',staName:'站%d',target:%b},", id, i, i < 13));
            obs.append(id).append(",0,").append(10 + i).append(",60,1010,9000,0,2,90,3,01\n");
        }
        data("stations.json", stations + "]");
        data("observations.csv", obs.toString());
        startServer();
        fixServerClock();
        userType("3");
        StatisticActivity a = openFromPersonalTab(1);
        assertEquals("气象统计", text(a, R.id.title_text));
        assertTrue(shows(a.getWindow().getDecorView(), "自动站数据未经检定，仅供参考"));
        ListView names = names(a, 0);
        ListView values = page(a, 0).findViewById(R.id.meteorology_statistic_two_lv);
        assertEquals(13, names.getAdapter().getCount());
        assertEquals("站0", column(names, R.id.station_name_v).get(0));
        assertEquals("更新时间：" + LocalDateTime.now().toLocalDate() + " 10:00（气温以紫马岭为准）",
                ((TextView) page(a, 0).findViewById(R.id.refresh_time)).getText().toString());
        draw(a);

        // a drag on the value table scrolls the frozen name column with it
        long t = SystemClock.uptimeMillis();
        // A 300 px upward drag in 10 px steps: action 0 (down) at y 300, action 1 (up) at y 0, and
        // action 2 (move) in between, each event 10 ms after the last.
        for (int y = 300; y >= 0; y -= 10) {
            values.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, y == 300 ? 0 : y == 0 ? 1 : 2, 50, y, 0));
        }
        settle();
        assertTrue(names.getFirstVisiblePosition() > 0);
        assertEquals(names.getFirstVisiblePosition(), values.getFirstVisiblePosition());

        TextView temp = page(a, 0).findViewById(R.id.station_temp);
        // The first tap sorts ascending and the second descending, which puts 站12 on top.
        temp.performClick();
        settle();
        assertEquals("asc", arrow(temp));
        temp.performClick();
        settle();
        assertEquals("desc", arrow(temp));
        assertEquals("站12", column(names, R.id.station_name_v).get(0));

        // Page 1 holds all 14 stations, 站13 included, and its row 3 is G3.
        tapSegment(a.findViewById(R.id.statisic_segment), 1);
        ListView allNames = names(a, 1);
        assertEquals(14, allNames.getAdapter().getCount());
        allNames.getChildAt(3).findViewById(R.id.station_name_v).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StatisticParticularActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("G3", i.getStringExtra("currentStationID"));
        assertEquals("站3", i.getStringExtra("currentStationName"));
    }

    @Test
    public void eachHeaderSortsByItsColumnAndResetsTheOthers() throws Exception {
        StatisticActivity a = table("3");
        ListView names = names(a, 0);
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        TextView temp = page(a, 0).findViewById(R.id.station_temp);
        TextView maxWin1h = page(a, 0).findViewById(R.id.station_maxwin1h);
        // Ascending and then descending by temperature puts 中山 first.
        temp.performClick();
        temp.performClick();
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));
        // another header starts descending, by its own column (1-hour max wind 3 > 1), and resets 气温's arrow
        maxWin1h.performClick();
        settle();
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        assertEquals("desc", arrow(maxWin1h));
        assertEquals("desc", arrow(temp));
        temp.performClick();   // so 气温 asks for descending again
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));
    }

    @Test
    public void otherUsersStayOnTheFirstPageAndAServerErrorIsToasted() throws Exception {
        // With an empty user type, the pager stays on page 0 whichever segment is tapped.
        StatisticActivity a = table("");
        tapSegment(a.findViewById(R.id.statisic_segment), 1);
        tapSegment(a.findViewById(R.id.statisic_segment), 2);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getCurrentItem());

        server.stop();
        // A sort request with the server stopped shows a toast and keeps the two rows.
        page(a, 0).findViewById(R.id.station_temp).performClick();
        settle();
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(2, names(a, 0).getAdapter().getCount());
        // the details of a station tapped now
        names(a, 0).getChildAt(1).findViewById(R.id.station_name_v).performClick();
        StatisticParticularActivity d = follow(StatisticParticularActivity.class);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查网络设置"));
        // The detail screen fails too, leaving the station id empty.
        assertEquals("", text(d, R.id.statistic_particular_stationid));
    }

    @Test
    public void stationDetailsFromTheTable() throws Exception {
        StatisticActivity a = table("");
        // Row 1 opens station 59485.
        names(a, 0).getChildAt(1).findViewById(R.id.station_name_v).performClick();
        StatisticParticularActivity d = follow(StatisticParticularActivity.class);
        settle();
        assertEquals("站号：59485", text(d, R.id.statistic_particular_stationid));
        assertEquals("20.0 ℃", text(d, R.id.statistic_particular_maxtemp_v));
        assertEquals("09:00", text(d, R.id.statistic_particular_maxtemp_time_v));
        assertEquals("18.0 ℃", text(d, R.id.statistic_particular_mintemp_v));
        assertEquals("9.0 m/s", text(d, R.id.statistic_particular_maxwindspeed_v));
        assertEquals("9.5 m/s", text(d, R.id.statistic_particular_maximumwindspeed_v));
        // chart gives a chart field's points as label=value pairs; the temperature chart has two
        // series, mDatas and mDatas1.
        assertEquals("10=15.0", chart(d.findViewById(R.id.tempe_chart), "mDatas"));
        assertEquals("08=18.0 09=20.0 10=19.0", chart(d.findViewById(R.id.tempe_chart), "mDatas1"));
        assertEquals("07=0.6 08=1.2 09=1.0", chart(d.findViewById(R.id.today_rain_chart), "mDatas"));
        // the point's 120 minutes of nowcast rain, summed in threes
        String bars = chart(d.findViewById(R.id.linjin_rain_chart), "mDatas");
        // 120 / 3 = 40 bars, the first labelled 3 and the last 120.
        assertTrue(bars, bars.startsWith("3=0.6 6=1.5 9=1.8 12=1.8 "));
        assertTrue(bars, bars.endsWith(" 120=1.8"));
        assertEquals(40, bars.split(" ").length);
        draw(d);

        ((Spinner) d.findViewById(R.id.statistic_particular_spinner)).setSelection(1);
        settle();
        // Spinner item 1 reloads the screen for station G1, whose nowcast begins dry.
        assertEquals("站号：G1", text(d, R.id.statistic_particular_stationid));
        assertEquals("17.0 ℃", text(d, R.id.statistic_particular_maxtemp_v));
        assertTrue(chart(d.findViewById(R.id.linjin_rain_chart), "mDatas").startsWith("3=0.0 6=0.0 "));
    }
}
