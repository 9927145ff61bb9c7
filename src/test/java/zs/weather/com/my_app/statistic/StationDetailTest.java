package zs.weather.com.my_app.statistic;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.activity.StatisticParticularActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 实况数据: a station's details (StatisticParticularActivity), opened from the 气象统计 table. */
public class StationDetailTest extends StatisticTestBase {

    /** The station table is up; the stand-in's day began at 20:00 yesterday and it is 10:30 now. */
    private StatisticActivity table() throws Exception {
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52,target:true},"
                + "{staId:'G1',staName:'石岐',lon:113.25,lat:22.67,target:true}]");
        data("observations.csv", OBS_HEAD + "59485,24,15.0,60,1010,9000,0,1,90,2,01\n59485,2,18.0,60,1010,9000,0.4,2,90,3,01\n"
                + "59485,1,20.0,60,1010,9000,1.2,5,90,8,01\n59485,0,19.0,60,1010,9000,0,3,90,4,01\nG1,0,25.0,60,1010,9000,0,1,90,2,01\n");
        data("nowcast.json", "[{lon:113.39,lat:22.52,precipitation:[0.1,0.2,0.3,0.4,0.5,0.6]},{lon:113.25,lat:22.67,precipitation:[0]}]");
        startServer();
        fixServerClock();
        return openFromPersonalTab(1);
    }

    private static void tapStation(StatisticActivity a, int row) throws Exception {
        ListView names = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0).findViewById(R.id.meteorology_statistic_one_lv);
        names.getChildAt(row).findViewById(R.id.station_name_v).performClick();
    }

    @Test
    public void stationDetailsFromTheTable() throws Exception {
        tapStation(table(), 0);   // 中山, the coolest
        StatisticParticularActivity d = follow(StatisticParticularActivity.class);
        settle();
        assertEquals("站号：59485", text(d, R.id.statistic_particular_stationid));
        assertEquals("20.0 ℃", text(d, R.id.statistic_particular_maxtemp_v));
        assertEquals("09:00", text(d, R.id.statistic_particular_maxtemp_time_v));
        assertEquals("18.0 ℃", text(d, R.id.statistic_particular_mintemp_v));
        assertEquals("5.0 m/s", text(d, R.id.statistic_particular_maxwindspeed_v));
        assertEquals("8.0 m/s", text(d, R.id.statistic_particular_maximumwindspeed_v));
        assertEquals("10=15.0", chart(d.findViewById(R.id.tempe_chart), "mDatas"));
        assertEquals("08=18.0 09=20.0 10=19.0", chart(d.findViewById(R.id.tempe_chart), "mDatas1"));
        assertEquals("07=0.4 08=1.2 09=0.0", chart(d.findViewById(R.id.today_rain_chart), "mDatas"));
        // the point's 120 minutes of nowcast rain, summed in threes (the last value 0.6 carries on)
        String bars = chart(d.findViewById(R.id.linjin_rain_chart), "mDatas");
        assertTrue(bars, bars.startsWith("3=0.6 6=1.5 9=1.8 12=1.8 "));
        assertTrue(bars, bars.endsWith(" 120=1.8"));
        assertEquals(40, bars.split(" ").length);
        draw(d);

        ((Spinner) d.findViewById(R.id.statistic_particular_spinner)).setSelection(1);
        settle();
        assertEquals("站号：G1", text(d, R.id.statistic_particular_stationid));
        assertEquals("25.0 ℃", text(d, R.id.statistic_particular_maxtemp_v));
        assertTrue(chart(d.findViewById(R.id.linjin_rain_chart), "mDatas").startsWith("3=0.0 6=0.0 "));
    }

    @Test
    public void aServerErrorIsToasted() throws Exception {
        StatisticActivity a = table();
        server.stop();
        tapStation(a, 0);
        StatisticParticularActivity d = follow(StatisticParticularActivity.class);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查网络设置"));
        assertEquals("", text(d, R.id.statistic_particular_stationid));
    }
}
