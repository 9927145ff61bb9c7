/*
 * Robolectric tests of the rain statistics, opened from the personal tab as user type "3". Each
 * test starts from firstPage, which loads the fixture stations, starts the local server and opens
 * the table. The tests read the table's name and value columns, sort them, and query date ranges.
 * details taps a row and follows it to RainfallParticularActivity, whose charts are read through
 * chart and values. Server failures are made by stopping the server, and the results are checked
 * through the latest toast.
 */
package zs.weather.com.my_app.statistic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.RainfallParticularActivity;
import zs.weather.com.my_app.activity.StatisticActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 雨量统计: the rain table (RainfallTablerController) and a station's rain (RainfallParticularActivity). */
public class RainfallStatisticTest extends StatisticTestBase {

    /**
     * stations() must run before the screen opens, because it writes the data and starts the
     * server that the table loads from. Cell 2 is 雨量统计, and child 0 of the ViewPager is the table
     * page.
     */
    private View firstPage() throws Exception {
        stations();
        userType("3");
        StatisticActivity a = openFromPersonalTab(2);
        assertEquals("雨量统计", text(a, R.id.title_text));
        return ((ViewPager) a.findViewById(R.id.statisic_viewpager)).getChildAt(0);
    }

    /** Taps the table's row and follows to the station's rain. */
    private RainfallParticularActivity details(View page, int row) throws Exception {
        ListView names = page.findViewById(R.id.station_name_listview);
        // The row's visible child is passed together with the row as both position and id, the way
        // a real tap would report it.
        names.performItemClick(names.getChildAt(row), row, row);
        RainfallParticularActivity d = follow(RainfallParticularActivity.class);
        // Settling lets the details screen finish its first load before the test reads it.
        settle();
        return d;
    }

    /**
     * Removes each digit-only label from the chart text, so "5=0.08 10=0.17" becomes "0.08 0.17".
     */
    private static String values(RainfallParticularActivity d, int id) throws Exception {
        return chart(d.findViewById(id), "mDatas").replaceAll("\\d+=", "");
    }

    @Test
    public void rainfallStatisticsFromThePersonalTab() throws Exception {
        View page = firstPage();
        ListView names = page.findViewById(R.id.station_name_listview);
        ListView values = page.findViewById(R.id.station_listview);
        // 中山's latest hour has 1.0 mm and 石岐's has 3.0 mm, so the ascending order is 中山 then 石岐.
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));   // by 1-hour rain, ascending
        assertEquals(Arrays.asList("1.0mm", "3.0mm"), column(values, R.id.station_rainfall_1h_v));

        // With the start a year ago, 中山 sums 5.0+0.6+1.2+1.0 = 7.8. 石岐 sums 9.0+3.0 = 12.0, and
        // its 4.0 mm from some 375 days ago falls outside the range.
        pick(page.findViewById(R.id.rainfall_statistic_startime), -1);   // from a year ago
        page.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        assertEquals(Arrays.asList("7.8mm", "12.0mm"), column(values, R.id.station_rainfall_accumulative_v));

        // The first tap sorts by the larger total, so 石岐 (12.0) comes first. The second tap
        // reverses the order.
        page.findViewById(R.id.station_rainfall_accumulative).performClick();   // descending first after a query
        settle();
        assertEquals(Arrays.asList("石岐", "中山"), column(names, R.id.station_name_v));
        page.findViewById(R.id.station_rainfall_accumulative).performClick();
        settle();
        assertEquals(Arrays.asList("中山", "石岐"), column(names, R.id.station_name_v));
        // After the ascending sort row 1 is 石岐, and the station travels in the extra keyed
        // "sationName" as spelled.
        assertEquals("石岐", details(page, 1).getIntent().getStringExtra("sationName"));
    }

    @Test
    public void equalOrReversedRangesAreRefusedAndAServerErrorIsToasted() throws Exception {
        View page = firstPage();
        View query = page.findViewById(R.id.rainfall_statisic_qure);
        pick(page.findViewById(R.id.rainfall_statistic_startime), 0);
        pick(page.findViewById(R.id.rainfall_statistic_endtime), 0);
        query.performClick();
        // No settle is needed, because the range check toasts before any request is made.
        assertEquals("结束时间不能与开始时间一致", ShadowToast.getTextOfLatestToast());
        pick(page.findViewById(R.id.rainfall_statistic_endtime), -1);
        query.performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        // With the server stopped, tapping the 1-hour header reloads and fails, which gives the
        // generic network toast.
        server.stop();
        page.findViewById(R.id.station_rainfall_1h).performClick();
        settle();
        assertEquals("服务器或网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rainfallDetailsFromTheTable() throws Exception {
        RainfallParticularActivity d = details(firstPage(), 0);
        assertEquals("雨量详情", text(d, R.id.title_text));
        // Row 0 is 中山, whose station id is 59485.
        assertEquals("站号：59485", text(d, R.id.rainfall_particular_longitude_latitude));
        assertEquals("0.6 1.2 1.0", values(d, R.id.rainfall_particular_rainfall));
        // The sub-hour figures are the last hour's 1.0 mm taken pro rata: 1.0×5/60 ≈ 0.08 and
        // 1.0×20/60 ≈ 0.33.
        assertEquals("5=0.08 10=0.17 15=0.25 20=0.33", chart(d.findViewById(R.id.rainfall_particular_1), "mDatas"));
        // 60=1.0 is the last hour alone, and 90=1.6 adds half of the hour before it (1.0 + 1.2/2).
        assertEquals("30=0.5 45=0.75 60=1.0 90=1.6", chart(d.findViewById(R.id.rainfall_particular_2), "mDatas"));
        // 120=2.2 is 1.0+1.2 and 180=2.8 adds 0.6. Nothing older lies in the data, so 240 and 360
        // stay at 2.8.
        assertEquals("120=2.2 180=2.8 240=2.8 360=2.8", chart(d.findViewById(R.id.rainfall_particular_3), "mDatas"));
        draw(d);

        ((Spinner) d.findViewById(R.id.statistic_particular_spinner)).setSelection(1);
        // Selecting the spinner's second station reloads the details for G1.
        settle();
        assertEquals("站号：G1", text(d, R.id.rainfall_particular_longitude_latitude));
        pick(d.findViewById(R.id.rainfall_statistic_startime), -2);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -1);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        // From two years ago to one year ago, G1 has only its 4.0 mm. Its 5-minute share is
        // 4.0×5/60 ≈ 0.33.
        assertEquals("4.0", values(d, R.id.rainfall_particular_rainfall));
        assertEquals("5=0.33 10=0.67 15=1.0 20=1.33", chart(d.findViewById(R.id.rainfall_particular_1), "mDatas"));
    }

    /** A picked station whose name comes with spaces around it stays picked through the next query. */
    @Test
    public void aPickedStationStaysPickedThroughAQuery() throws Exception {
        View page = firstPage();
        // The server is stopped, given station data where 石岐 has surrounding spaces, and started
        // again before details opens.
        server.stop();
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52},{staId:'G1',staName:' 石岐 ',lon:113.25,lat:22.67}]");
        startServer();
        RainfallParticularActivity d = details(page, 0);
        ((Spinner) d.findViewById(R.id.statistic_particular_spinner)).setSelection(1);
        settle();
        pick(d.findViewById(R.id.rainfall_statistic_startime), -2);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -1);
        d.findViewById(R.id.rainfall_statisic_qure).performClick();
        settle();
        // The header still shows G1 after the query, so the spaced name kept its place in the
        // spinner.
        assertEquals("站号：G1", text(d, R.id.rainfall_particular_longitude_latitude));
    }

    @Test
    public void detailsRefuseEqualOrReversedRangesAndToastNoDataAndServerErrors() throws Exception {
        RainfallParticularActivity d = details(firstPage(), 0);
        View query = d.findViewById(R.id.rainfall_statisic_qure);
        pick(d.findViewById(R.id.rainfall_statistic_startime), 0);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), 0);
        query.performClick();
        assertEquals("结束时间不能与开始时间一致", ShadowToast.getTextOfLatestToast());
        pick(d.findViewById(R.id.rainfall_statistic_startime), -1);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -2);
        query.performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        pick(d.findViewById(R.id.rainfall_statistic_startime), -2);
        pick(d.findViewById(R.id.rainfall_statistic_endtime), -1);   // 中山 has no data then
        query.performClick();
        settle();
        // 中山 has no observation in that year, so a toast reports this and the previous values stay
        // on screen.
        assertEquals("该站点在该时间段没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals("0.6 1.2 1.0", values(d, R.id.rainfall_particular_rainfall));

        server.stop();
        pick(d.findViewById(R.id.rainfall_statistic_endtime), 0);
        query.performClick();
        settle();
        // The details screen words its network failure differently from the table's, so only the
        // opening of the message is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查网络设置"));
    }
}
