/*
 * Reaches the third page of the statistic screen for a user of type 3 and checks its maps. The
 * weather maps have six pages, each picked by its button, and the rain map's 3-hour button and
 * time query write rainH3.png to external storage. thirdPage moves the segment to index 2, and
 * openViewer checks that the full-screen image opens over the screen and that Back closes it.
 */
package zs.weather.com.my_app.statistic;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.fragment.ImageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分布图: the distribution maps, a third page of 气象统计 and of 雨量统计 (professional users only). */
public class DistributionTest extends StatisticTestBase {

    /**
     * Checks that the pager followed the segment before reading its third child.
     */
    private static View thirdPage(StatisticActivity a) throws Exception {
        tapSegment(a.findViewById(R.id.statisic_segment), 2);
        ViewPager pager = a.findViewById(R.id.statisic_viewpager);
        assertEquals(2, pager.getCurrentItem());
        settle();
        return pager.getChildAt(2);
    }

    /** Taps the map and checks the viewer opens over the screen and Back closes it. */
    private static void openViewer(StatisticActivity a, ImageView map) throws Exception {
        map.performClick();
        settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.statisic_photo_container) instanceof ImageFragment);
        a.onBackPressed();
        // Idling the main looper for a second lets the pop run before the back stack is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void weatherMapsAreTheThirdPageOfWeatherStatistics() throws Exception {
        StatisticActivity a = table("3");
        View page = thirdPage(a);
        ViewPager maps = page.findViewById(R.id.meteorology_statistic_viewpager);
        assertEquals(6, maps.getAdapter().getCount());
        // The update time is today's date at 10:00.
        assertEquals("更新时间：" + LocalDateTime.now().toLocalDate() + " 10:00（气温以紫马岭为准）",
                ((TextView) page.findViewById(R.id.meteorology_statistic_refresh_time)).getText().toString());

        page.findViewById(R.id.meteorology_statistic_dis_pic).performClick();   // 风速
        settle();
        // The wind button jumps to the last of the six pages.
        assertEquals(5, maps.getCurrentItem());
        View wind = null;
        // ViewPager keeps its children in the order they were added, not in page order, so the
        // wind page is found by its text.
        for (int i = 0; i < maps.getChildCount(); i++) {
            if (shows(maps.getChildAt(i), "最大值：石岐3.0m/s")) wind = maps.getChildAt(i);
        }
        assertTrue(shows(wind, "最小值：中山1.0m/s"));
        ImageView map = wind.findViewById(R.id.photo);
        // settleUntil must see a drawable on the map before the viewer is opened.
        assertTrue(settleUntil(() -> map.getDrawable() != null));
        openViewer(a, map);
        tapSegment(a.findViewById(R.id.statisic_segment), 0);
        tapSegment(a.findViewById(R.id.statisic_segment), 2);   // back again: still the six maps
        // Leaving the page and returning does not add the maps a second time.
        assertEquals(6, maps.getAdapter().getCount());
    }

    @Test
    public void rainMapsAreTheThirdPageOfRainfallStatistics() throws Exception {
        stations();
        userType("3");
        StatisticActivity a = openFromPersonalTab(2);
        View page = thirdPage(a);
        ImageView map = page.findViewById(R.id.photo);
        assertNotNull(map.getDrawable());
        // The 3-hour map is saved as rainH3.png. It must not exist before the button is pressed,
        // so its presence afterwards shows the save.
        File h3 = new File(Environment.getExternalStorageDirectory(), "rainH3.png");
        assertFalse(h3.exists());
        page.findViewById(R.id.rainfall_statistic_dis_3h).performClick();
        settle();
        assertTrue(h3.exists());
        openViewer(a, map);

        // a professional user may choose the times; the range is checked before asking
        pick(page.findViewById(R.id.rainfall_statistic_startime_dis), 0);
        pick(page.findViewById(R.id.rainfall_statistic_endtime_dis), -1);
        page.findViewById(R.id.rainfall_statisic_qure_dis).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pick(page.findViewById(R.id.rainfall_statistic_startime_dis), -1);
        pick(page.findViewById(R.id.rainfall_statistic_endtime_dis), 0);
        // Deleted so that its return shows that the valid query saved the map again.
        h3.delete();
        page.findViewById(R.id.rainfall_statisic_qure_dis).performClick();
        settle();
        assertTrue(h3.exists());
    }
}
