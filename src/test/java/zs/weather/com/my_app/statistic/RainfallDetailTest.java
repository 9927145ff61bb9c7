package zs.weather.com.my_app.statistic;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.RainfallParticularActivity;
import zs.weather.com.my_app.activity.StatisticActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 雨量详情: a station's rain (RainfallParticularActivity), opened from the 雨量统计 table. */
public class RainfallDetailTest extends StatisticTestBase {

    /** Opens 中山's details: rain 0.6, 1.2, 0 mm in the last three hours; 石岐 4.0 mm some 375 days ago. */
    private RainfallParticularActivity details() throws Exception {
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52,target:true},"
                + "{staId:'G1',staName:'石岐',lon:113.38,lat:22.53,target:true}]");
        data("observations.csv", OBS_HEAD + "59485,2,,,,,0.6,,,,\n59485,1,,,,,1.2,,,,\n59485,0,,,,,0,,,,\n"
                + "G1,9000,,,,,4.0,,,,\nG1,0,,,,,3.0,,,,\n");
        startServer();
        StatisticActivity a = openFromPersonalTab(2);
        ListView names = ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0).findViewById(R.id.station_name_listview);
        names.performItemClick(names.getChildAt(0), 0, 0);
        RainfallParticularActivity d = follow(RainfallParticularActivity.class);
        settle();
        return d;
    }

    /** The values of a chart's bars, without their labels. */
    private static String values(RainfallParticularActivity d, int id) throws Exception {
        return chart(d.findViewById(id), "mDatas").replaceAll("\\d+=", "");
    }

    @Test
    public void rainfallDetailsFromTheTable() throws Exception {
        RainfallParticularActivity d = details();
        assertEquals("雨量详情", text(d, R.id.title_text));
        assertEquals("站号：59485", text(d, R.id.rainfall_particular_longitude_latitude));
        assertEquals("0.6 1.2 0.0", values(d, R.id.rainfall_particular_rainfall));
        assertEquals("5=0.0 10=0.0 15=0.0 20=0.0", chart(d.findViewById(R.id.rainfall_particular_1), "mDatas"));
        assertEquals("30=0.0 45=0.0 60=0.0 90=0.6", chart(d.findViewById(R.id.rainfall_particular_2), "mDatas"));
        assertEquals("120=1.2 180=1.8 240=1.8 360=1.8", chart(d.findViewById(R.id.rainfall_particular_3), "mDatas"));
        draw(d);

        ((Spinner) d.findViewById(R.id.statistic_particular_spinner)).setSelection(1);
        settle();
        assertEquals("站号：G1", text(d, R.id.rainfall_particular_longitude_latitude));
        pick(d.findViewById(R.id.rainfall_statistic_startime), -2);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -1);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        assertEquals("4.0", values(d, R.id.rainfall_particular_rainfall));
        assertEquals("5=0.33 10=0.67 15=1.0 20=1.33", chart(d.findViewById(R.id.rainfall_particular_1), "mDatas"));
        assertEquals("站号：G1", text(d, R.id.rainfall_particular_longitude_latitude));
    }

    @Test
    public void equalReversedOrEmptyRangesAndAServerErrorAreToasted() throws Exception {
        RainfallParticularActivity d = details();
        pick(d.findViewById(R.id.rainfall_statistic_startime), 0);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), 0);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        assertEquals("结束时间不能与开始时间一致", ShadowToast.getTextOfLatestToast());
        pick(d.findViewById(R.id.rainfall_statistic_startime), -1);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -2);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        pick(d.findViewById(R.id.rainfall_statistic_startime), -2);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -1);   // 中山 has no data then
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        assertEquals("该站点在该时间段没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals("0.6 1.2 0.0", values(d, R.id.rainfall_particular_rainfall));

        server.stop();
        pick(d.findViewById(R.id.rainfall_statistic_endtime), 0);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查网络设置"));
    }
}
