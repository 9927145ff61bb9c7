package zs.weather.com.my_app.statistic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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

/** 气象统计: the station tables (MeteorologyAllController). */
public class MeteorologyStatisticTest extends StatisticTestBase {

    /** 中山 (59485) and 石岐 are 指标站点, 小榄 only in 全部站点; 中山's day max wind 9.0 is not its 1-hour max 1.0. */
    private void threeStations() throws Exception {
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52,target:true},"
                + "{staId:'G1',staName:'石岐',lon:113.38,lat:22.53,target:true},{staId:'G2',staName:'小榄',lon:113.25,lat:22.67}]");
        data("observations.csv", OBS_HEAD + "59485,1,20.0,60,1010,9000,1.0,9.0,90,9.5,01\n59485,0,21.1,60,1010,9000,2.0,1.0,90,4.0,01\n"
                + "G1,0,19.0,70,1011,8000,0.5,3.0,180,3.5,01\nG2,0,25.0,50,1012,7000,0,2.0,270,3.0,01\n");
        startServer();
        fixServerClock();
    }

    private static String arrow(TextView header) {
        Drawable d = header.getCompoundDrawables()[2];
        if (d == null) return "";
        Drawable desc = RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.statisic_descending);
        return shadowOf(d).getCreatedFromResId() == shadowOf(desc).getCreatedFromResId() ? "desc" : "asc";
    }

    @Test
    public void weatherStatisticsFromThePersonalTab() throws Exception {
        StringBuilder stations = new StringBuilder("[");
        StringBuilder obs = new StringBuilder(OBS_HEAD);
        for (int i = 0; i < 14; i++) {   // 14 stations: more rows than the screen holds; 站13 only in 全部站点
            String id = i == 0 ? "59485" : "G" + i;
            stations.append(i == 0 ? "" : ",").append("{staId:'").append(id).append("',staName:'站").append(i)
                    .append("',lon:113.3,lat:22.5,target:").append(i < 13).append('}');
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
        View page = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0);
        ListView names = page.findViewById(R.id.meteorology_statistic_one_lv);
        ListView values = page.findViewById(R.id.meteorology_statistic_two_lv);
        assertEquals("站0", column(names, R.id.station_name_v).get(0));
        assertEquals(13, names.getAdapter().getCount());
        assertEquals("10.0℃", column(values, R.id.station_temp_v).get(0));
        assertEquals("更新时间：" + LocalDateTime.now().toLocalDate() + " 10:00（气温以紫马岭为准）",
                ((TextView) page.findViewById(R.id.refresh_time)).getText().toString());
        draw(a);

        // a drag on the value table scrolls the frozen name column with it
        long t = SystemClock.uptimeMillis();
        values.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int y = 290; y >= 0; y -= 10) {
            values.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        values.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 0, 0));
        settle();
        assertTrue(names.getFirstVisiblePosition() > 0);
        assertEquals(names.getFirstVisiblePosition(), values.getFirstVisiblePosition());

        // 气温 asks the server for ascending, then descending order, and flips its arrow
        TextView temp = page.findViewById(R.id.station_temp);
        temp.performClick();
        settle();
        assertEquals("asc", arrow(temp));
        temp.performClick();
        settle();
        assertEquals("desc", arrow(temp));
        assertEquals(Arrays.asList("站12", "站11"), column(names, R.id.station_name_v).subList(0, 2));

        tapSegment(a.findViewById(R.id.statisic_segment), 1, 3);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getCurrentItem());
        View all = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(1);
        assertEquals(14, ((ListView) all.findViewById(R.id.meteorology_statistic_one_lv)).getAdapter().getCount());

        ListView allNames = all.findViewById(R.id.meteorology_statistic_one_lv);
        allNames.getChildAt(3).findViewById(R.id.station_name_v).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StatisticParticularActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("G3", i.getStringExtra("currentStationID"));
        assertEquals("站3", i.getStringExtra("currentStationName"));
    }

    @Test
    public void eachHeaderSortsByItsColumnAndResetsTheOthers() throws Exception {
        threeStations();
        userType("3");
        StatisticActivity a = openFromPersonalTab(1);
        View page = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0);
        ListView names = page.findViewById(R.id.meteorology_statistic_one_lv);
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        TextView temp = page.findViewById(R.id.station_temp);
        TextView maxWin1h = page.findViewById(R.id.station_maxwin1h);
        temp.performClick();
        temp.performClick();
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));
        // another header starts descending, by its own column (1-hour max wind 3.0 > 1.0), and resets 气温's arrow
        maxWin1h.performClick();
        settle();
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        assertEquals("desc", arrow(maxWin1h));
        assertEquals("desc", arrow(temp));
        // so 气温 next asks for descending again
        temp.performClick();
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));
    }

    @Test
    public void otherUsersStayOnTheFirstPageAndAServerErrorIsToasted() throws Exception {
        threeStations();
        StatisticActivity a = openFromPersonalTab(1);   // no user type saved
        tapSegment(a.findViewById(R.id.statisic_segment), 1, 3);
        tapSegment(a.findViewById(R.id.statisic_segment), 2, 3);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getCurrentItem());

        server.stop();
        View page = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0);
        page.findViewById(R.id.station_temp).performClick();
        settle();
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) page.findViewById(R.id.meteorology_statistic_one_lv)).getAdapter().getCount());
    }
}
