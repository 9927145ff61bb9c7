package zs.weather.com.my_app.statistic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.RainfallParticularActivity;
import zs.weather.com.my_app.activity.StatisticActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 雨量统计: the rain table (RainfallTablerController). */
public class RainfallStatisticTest extends StatisticTestBase {

    /** 中山 rained 1.0 mm in the last hour, 石岐 2.0 mm; 30 hours ago (before the default start) 5.0 and 9.0 mm. */
    private View firstPage() throws Exception {
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52,target:true},"
                + "{staId:'G1',staName:'石岐',lon:113.38,lat:22.53,target:true}]");
        data("observations.csv", OBS_HEAD + "59485,30,,,,,5.0,,,,\n59485,0,,,,,1.0,,,,\nG1,30,,,,,9.0,,,,\nG1,0,,,,,2.0,,,,\n");
        startServer();
        userType("3");
        StatisticActivity a = openFromPersonalTab(2);
        assertEquals("雨量统计", text(a, R.id.title_text));
        return ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0);
    }

    @Test
    public void rainfallStatisticsFromThePersonalTab() throws Exception {
        View page = firstPage();
        ListView names = page.findViewById(R.id.station_name_listview);
        ListView values = page.findViewById(R.id.station_listview);
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));   // by 1-hour rain, ascending
        assertEquals(Arrays.asList("1.0mm", "2.0mm"), column(values, R.id.station_rainfall_1h_v));

        pick(page.findViewById(R.id.rainfall_statistic_startime), -1);   // from a year ago
        page.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        assertEquals(Arrays.asList("6.0mm", "11.0mm"), column(values, R.id.station_rainfall_accumulative_v));

        page.findViewById(R.id.station_rainfall_accumulative).performClick();   // descending first after a query
        settle();
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        page.findViewById(R.id.station_rainfall_accumulative).performClick();
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));

        names.performItemClick(names.getChildAt(1), 1, 1);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RainfallParticularActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("石岐", i.getStringExtra("sationName"));
        assertEquals("G1", i.getStringExtra("sationId"));
    }

    @Test
    public void equalOrReversedRangesAreRefusedAndAServerErrorIsToasted() throws Exception {
        View page = firstPage();
        View query = page.findViewById(R.id.rainfall_statisic_qure);
        pick(page.findViewById(R.id.rainfall_statistic_startime), 0);
        pick(page.findViewById(R.id.rainfall_statistic_endtime), 0);
        query.performClick();
        assertEquals("结束时间不能与开始时间一致", ShadowToast.getTextOfLatestToast());
        pick(page.findViewById(R.id.rainfall_statistic_endtime), -1);
        query.performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        server.stop();
        page.findViewById(R.id.station_rainfall_1h).performClick();
        settle();
        assertEquals("服务器或网络异常", ShadowToast.getTextOfLatestToast());
    }
}
