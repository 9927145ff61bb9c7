/*
 * Tests the sliding menu's left fragment: its grid of saved cities, adding cities through the
 * picker, deleting them, and the push switches. Tests set the citylist preference before
 * startMain() and read it back through pref(...), and the grid and the weather pager both follow
 * that list. Tile i and weather page i belong to the same city, and adding or deleting a city
 * changes the pager's page count with the list.
 */
package zs.weather.com.my_app.fragment;

import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.net.*;
import java.util.*;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;
import zs.weather.com.my_app.activity.CityPickerActivity;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.util.MapUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LeftFragmentTest extends ShellTestBase {

    /**
     * The city grid in the left menu, whose last child is the add tile.
     */
    private static GridView grid(MainActivity m) {
        return m.getLeftFragment().getView().findViewById(R.id.addcity_gradview);
    }

    /**
     * The city pager inside the fragment tagged weather, with one page per saved city.
     */
    private static ViewPager weatherPager(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentByTag("weather").getView().findViewById(R.id.viewPager_weather);
    }

    /** Taps the add tile, picks city among the picker's hot cities and hands the result back. */
    private void addFromPicker(MainActivity m, String city) throws Exception {
        // The add tile comes after the city tiles, as the grid's last child.
        grid(m).getChildAt(grid(m).getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        // Builds the picker from the very intent MainActivity asked with, so it receives the same
        // extras.
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, asked.intent).setup().get();
        GridView hot = picker.findViewById(R.id.city_search_hot_gv);
        for (int i = 0; i < hot.getChildCount(); i++) {
            // Position and id are both i, and a city not among the hot cities is never clicked.
            if (text(hot.getChildAt(i), R.id.tv_hot_city_name).equals(city)) hot.performItemClick(hot.getChildAt(i), i, i);
        }
        // Hands the picker's result code and intent back to MainActivity as a returning activity
        // would.
        shadowOf(m).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    @Test
    public void theGridShowsTheCitiesAndOpensOneOnTheWeatherTab() throws Exception {
        // Day 0 of each trend gives the tile's numbers: 中山 17-24 with code 1, 广州 20-26 with code
        // 7.
        data("cities.json", "[{\"city\":\"中山\",\"trend\":[{\"day\":0,\"highTemp\":\"24\",\"lowTemp\":\"17\",\"weathercode\":\"1\"}]},"
                + "{\"city\":\"广州\",\"trend\":[{\"day\":0,\"highTemp\":\"26\",\"lowTemp\":\"20\",\"weathercode\":\"7\"}]}]");
        startServer();
        // 广州, the last page, shows its ten-minute cache and asks nothing; only 中山's reply comes, after the grid is built.
        try (InputStream in = new URL(app.getString(R.string.myip) + app.getString(R.string.weather_pager)
                + "obtidyb=&obtidsk=&city=" + URLEncoder.encode("广州", "UTF-8")).openStream()) {
            // Stores the server's real reply as 广州's cached data and, below, the current time, so
            // 广州's page loads from that cache.
            SharedPreferenceUtils.setString(app, "广州data", new String(in.readAllBytes(), "UTF-8"));
        }
        SharedPreferenceUtils.setLong(app, "广州time", System.currentTimeMillis());
        SharedPreferenceUtils.setString(app, "citylist", "[中山, 广州]");
        MainActivity m = startMain();
        // Waits until both cities have written their brief, 中山 from the network and 广州 from the
        // cache.
        assertTrue(settleUntil(() -> pref("中山brief_data") != null && pref("广州brief_data") != null));
        settle();
        // Three tiles: 中山, 广州 and the add tile.
        assertEquals(3, grid(m).getChildCount());
        View zs = grid(m).getChildAt(0), gz = grid(m).getChildAt(1);
        assertEquals("中山", text(zs, R.id.name));
        assertEquals("17-24℃", text(zs, R.id.tempe));
        // The first tile is labelled 当前城市 and the others 删除城市.
        assertEquals("当前城市", text(zs, R.id.state));
        // Codes are looked up as two digits: 中山's 1 as 01 in getZWeatherStatusMap, and 广州's 7 as
        // 07 in getWeatherStatusMap, so 中山 uses its own map.
        assertEquals((int) MapUtil.getZWeatherStatusMap().get("01"), icon(zs, R.id.icon));
        assertEquals("20-26℃", text(gz, R.id.tempe));
        assertEquals("删除城市", text(gz, R.id.state));
        assertEquals((int) MapUtil.getWeatherStatusMap().get("07"), icon(gz, R.id.icon));

        // Moves to page 1 and the product tab first, so the tile tap itself has to switch back to
        // the weather tab.
        m.getContentFragment().setTabSelection(1);
        m.getContentFragment().getPagerDatas().get(1).getRootView().findViewById(R.id.rb_tab_product).performClick();
        settle();
        m.getSlidingMenu().showMenu();
        // Tapping 广州's tile closes the menu, keeps page 1, shows the weather fragment and turns
        // the city pager to 广州's index 1.
        gz.performClick();
        settle();
        assertFalse(m.getSlidingMenu().isMenuShowing());
        assertEquals(1, m.getContentFragment().getViewPager().getCurrentItem());
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("weather").isVisible());
        assertEquals(1, weatherPager(m).getCurrentItem());
    }

    @Test
    public void citiesAreAddedFromThePickerDuplicatesRefusedAndOthersDeleted() throws Exception {
        startServer();
        SharedPreferenceUtils.setString(app, "citylist", "[中山, 广州]");
        MainActivity m = startMain();
        addFromPicker(m, "广州");
        // Picking a city already in citylist shows 不能重复添加城市 and leaves the list unchanged.
        assertEquals("不能重复添加城市", ShadowToast.getTextOfLatestToast());
        assertEquals("[中山, 广州]", pref("citylist"));
        // A new city is appended at the end, and both the pager and the grid grow with it.
        addFromPicker(m, "北京");
        assertEquals("[中山, 广州, 北京]", pref("citylist"));
        assertEquals(3, weatherPager(m).getAdapter().getCount());
        assertEquals("北京", text(grid(m).getChildAt(2), R.id.name));

        // The first tile's label does not delete, so 中山 stays.
        grid(m).getChildAt(0).findViewById(R.id.state).performClick();
        assertEquals("[中山, 广州, 北京]", pref("citylist"));
        // The second tile's label removes 广州; the grid keeps three children because the add tile
        // remains.
        grid(m).getChildAt(1).findViewById(R.id.state).performClick();
        settle();
        assertEquals("[中山, 北京]", pref("citylist"));
        assertEquals(2, weatherPager(m).getAdapter().getCount());
        assertEquals(3, grid(m).getChildCount());
    }

    @Test
    public void thePushSwitchesPersistAndSetTheTags() throws Exception {
        startServer();
        View left = startMain().getLeftFragment().getView();
        // Each switch tap rewrites the tag set; after the message switch alone it holds warnPush
        // and 59485.
        left.findViewById(R.id.sb_msg_setting).performClick();
        settle();
        assertEquals(new HashSet<>(Arrays.asList("warnPush", "59485")), tags());
        // After the warning switch and then the message switch are toggled again, the set holds
        // messagePush and 59485.
        left.findViewById(R.id.sb_warn_setting).performClick();
        left.findViewById(R.id.sb_msg_setting).performClick();
        settle();
        assertEquals(new HashSet<>(Arrays.asList("messagePush", "59485")), tags());

        // A fresh startMain reads the saved switch states back: message on, warning off.
        left = startMain().getLeftFragment().getView();
        assertTrue(((Checkable) left.findViewById(R.id.sb_msg_setting)).isChecked());
        assertFalse(((Checkable) left.findViewById(R.id.sb_warn_setting)).isChecked());
    }

    /**
     * The stored tag set, or null if none was written.
     */
    private Object tags() {
        return app.getSharedPreferences("jpush_stand_in", 0).getStringSet("tags", null);
    }
}
