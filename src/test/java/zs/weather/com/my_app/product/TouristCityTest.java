/*
 * Drives the tourist-city screens against a local test server and checks what each tab lists, what
 * the search screen shows and which detail intent a tap starts. Each test writes tourist.json
 * before startServer and then opens TouristCityActivity, either through the product entry or
 * directly. Each tab's list holds a header item for the recommended spots, one row per spot and a
 * footer, so a count of 1 + 2 + 1 means two spots. To change the served data, a test stops the
 * server, writes the data and starts the server again.
 */
package zs.weather.com.my_app.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.TouristCityActivity;
import zs.weather.com.my_app.activity.TouristCitySeachActivity;
import zs.weather.com.my_app.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TouristCityTest extends ProductTestBase {
    /**
     * Detail url prefix that assertDetail extends with id and type, so '32&type=3' gives
     * ...?id=32&type=3.
     */
    private static final String DETAIL = "http://127.0.0.1:8089/web/lvyouchengshixiangqing?id=";

    /**
     * Builds one spot record in JSON with unquoted keys and single-quoted strings. For example,
     * spot(31, 3, "孙中山故居", true) gives
     * {id:31,type:3,cityName:'孙中山故居',img:'t/31.png',score:90,recommend:true}.
     */
    private static String spot(int id, int type, String name, boolean recommend) {
        return "{id:" + id + ",type:" + type + ",cityName:'" + name + "',img:'t/" + id + ".png',score:90,recommend:" + recommend + "}";
    }

    /**
     * Type 3 spots fill the first tab. A tap halfway along the segment shows the type 2 spot, and
     * a tap near its end shows the type 1 spot.
     */
    @Test
    public void tabsListCitiesOpeningTheirPages() throws Exception {
        data("tourist.json", "[" + spot(31, 3, "孙中山故居", true) + "," + spot(32, 3, "中山温泉", false) + ","
                + spot(1, 2, "北京故宫", true) + "," + spot(51, 1, "巴黎", true) + "]");
        startServer();
        TouristCityActivity tourist = open(pressProductEntry(2));
        RecyclerView zhongshan = visibleList(tourist);
        // The count is the header, the two type 3 spots and the footer; the type 2 and type 1
        // spots are left out of this tab.
        assertEquals(1 + 2 + 1, zhongshan.getAdapter().getItemCount());
        // Child 0 is the header, titled by the recommended spot, and rows start at child 1, so
        // child 2 is the second spot.
        assertEquals("孙中山故居", text(zhongshan.getChildAt(0), R.id.touristcity_list_top_title));
        assertEquals("中山温泉", text(zhongshan.getChildAt(2), R.id.desc));
        zhongshan.getChildAt(2).findViewById(R.id.iv).performClick();
        // Tapping the row's image opens the spot page with its name as title and its id and type
        // in the url, here id=32&type=3.
        assertDetail(nextStarted(), "中山温泉", "32&type=3");
        ViewPager recommended = zhongshan.getChildAt(0).findViewById(R.id.touristcity_list_top_viewpager);
        // Only 孙中山故居 is recommended among the type 3 spots, so the header pager holds one page,
        // and tapping that page opens the spot.
        assertEquals(1, recommended.getAdapter().getCount());
        recommended.getChildAt(0).performClick();
        assertDetail(nextStarted(), "孙中山故居", "31&type=3");

        View tabs = tourist.findViewById(R.id.touristcity_segment);
        tap(tabs, 0.5f);
        settle();
        // The tab's only spot is its row at child 1, just after the header.
        assertEquals("北京故宫", text(visibleList(tourist).getChildAt(1), R.id.desc));
        tap(tabs, 0.9f);
        settle();
        visibleList(tourist).getChildAt(1).findViewById(R.id.iv).performClick();
        assertDetail(nextStarted(), "巴黎", "51&type=1");
    }

    /** Recreated (as on a rotation), the screen shows the tabs it had and no second first tab. */
    @Test
    public void recreatedScreenShowsOneTab() throws Exception {
        data("tourist.json", "[" + spot(31, 3, "孙中山故居", false) + "]");
        startServer();
        // Built directly so the controller is kept for recreate.
        ActivityController<TouristCityActivity> c = Robolectric.buildActivity(TouristCityActivity.class).setup();
        settle();
        c.recreate();
        settle();
        // The fragment manager restores its fragments on recreate, so counting the visible ones
        // catches a first tab that was added a second time.
        int shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** Search: six hot places, a keyword's results or 'no result', each place opening its page. */
    @Test
    public void searchListsResultsOrNone() throws Exception {
        data("tourist.json", "[" + spot(31, 3, "孙中山故居", false) + "," + spot(33, 3, "中山影视城", false) + ","
                + spot(1, 2, "北京故宫", false) + "]");
        startServer();
        TouristCityActivity tourist = Robolectric.buildActivity(TouristCityActivity.class).setup().get();
        // The search button starts TouristCitySeachActivity, and open brings it up from the
        // started intent.
        tourist.findViewById(R.id.touristcity_search).performClick();
        TouristCitySeachActivity search = open(nextStarted());
        GridView hot = search.findViewById(R.id.touristcity_hot_gv);
        // The grid holds six hot places. The sixth opens 中山温泉 with id 3, which is not among the
        // spots served here.
        assertEquals(6, hot.getChildCount());
        hot.getChildAt(5).findViewById(R.id.tv_hot_city_name).performClick();
        assertDetail(nextStarted(), "中山温泉", "3&type=3");
        // Choosing a hot place also finishes the search screen, so the next search opens a new
        // one.
        assertTrue(search.isFinishing());

        tourist.findViewById(R.id.touristcity_search).performClick();
        search = open(nextStarted());
        EditText box = search.findViewById(R.id.touristcity_search_text);
        // An empty box is refused with a toast.
        search.findViewById(R.id.touristcity_search).performClick();
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A keyword padded with spaces that matches no spot shows the no-result view in place of
        // the hot places.
        box.setText(" 火星 ");
        search.findViewById(R.id.touristcity_search).performClick();
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.touristcity_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.touristcity_hot).getVisibility());

        // 中山 matches 孙中山故居 and 中山影视城 but not 北京故宫, so there are two rows and row 1 is 中山影视城.
        box.setText("中山");
        search.findViewById(R.id.touristcity_search).performClick();
        settle();
        assertEquals(View.GONE, search.findViewById(R.id.touristcity_no_result).getVisibility());
        ListView results = search.findViewById(R.id.touristcity_result_listview);
        assertEquals(2, results.getAdapter().getCount());
        results.getChildAt(1).findViewById(R.id.city_name).performClick();
        assertDetail(nextStarted(), "中山影视城", "33&type=3");
    }

    /** Pages of 21 cities: scrolling to the end loads the next, an empty page ends it; a pull starts over. */
    @Test
    public void listPagesAndRefreshes() throws Exception {
        // Builds 22 type 3 spots, c1 to c22, and only c1 is recommended.
        StringBuilder spots = new StringBuilder("[");
        for (int i = 1; i <= 22; i++) spots.append(i > 1 ? "," : "").append(spot(i, 3, "c" + i, i == 1));
        data("tourist.json", spots + "]");
        startServer();
        TouristCityActivity tourist = Robolectric.buildActivity(TouristCityActivity.class).setup().get();
        settle();
        RecyclerView list = visibleList(tourist);
        // The count is the header, 21 rows and the footer: a page holds 21 spots, so c22 waits for
        // page 2.
        assertEquals(1 + 21 + 1, list.getAdapter().getItemCount());
        assertEquals("c1", text(list.getChildAt(0), R.id.touristcity_list_top_title));
        // Scrolling far past the end reaches the footer and loads page 2, which holds only c22.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(1 + 22 + 1, list.getAdapter().getItemCount());
        // Page 3 is empty, so the count stays the same and the footer says there is no more data.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(1 + 22 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", footer(list));

        // Back at the top, a pull reloads from page 1, which leaves 21 rows with c1 first again.
        list.scrollBy(0, -100000);
        pull(tourist.findViewById(R.id.tourist_refresh_framelayout));
        assertEquals(1 + 21 + 1, list.getAdapter().getItemCount());
        assertEquals("c1", text(list.getChildAt(1), R.id.desc));
    }

    /** The list laid out again while a pull's page 1 is still out (the recommended cities came back first): each spot once. */
    @Test
    public void refreshListsEachSpotOnce() throws Exception {
        String three = spot(1, 3, "c1", true) + "," + spot(2, 3, "c2", false) + "," + spot(3, 3, "c3", false);
        data("tourist.json", "[" + three + "]");
        startServer();
        TouristCityActivity tourist = Robolectric.buildActivity(TouristCityActivity.class).setup().get();
        settle();
        RecyclerView list = visibleList(tourist);
        assertEquals(1 + 3 + 1, list.getAdapter().getItemCount());
        // The server restarts with a fourth spot, so the pull's page 1 differs from the first
        // load.
        server.stop();
        data("tourist.json", "[" + three + "," + spot(4, 3, "c4", false) + "]");
        startServer();
        settleAnimating();
        pullGesture(tourist.findViewById(R.id.tourist_refresh_framelayout));
        relayout(list);
        settleAnimating();
        // The count shows each of the four spots once; a copy of the first load's three would make
        // it larger.
        assertEquals(1 + 4 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyListAndServerError() throws Exception {
        // No tourist.json is written, so the list holds only the header and the footer.
        startServer();
        TouristCityActivity tourist = Robolectric.buildActivity(TouristCityActivity.class).setup().get();
        settle();
        RecyclerView list = visibleList(tourist);
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", footer(list));
        assertEquals("数据为空或参数错误", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the pull gives a network toast and the error footer.
        server.stop();
        pull(tourist.findViewById(R.id.tourist_refresh_framelayout));
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("加载数据异常", footer(list));
        // Reset so that the search toast below cannot be confused with the one from the pull.
        ShadowToast.reset();
        TouristCitySeachActivity search = Robolectric.buildActivity(TouristCitySeachActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.touristcity_search_text)).setText("中山");
        search.findViewById(R.id.touristcity_search).performClick();
        settle();
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A failed search leaves the hot places on show.
        assertEquals(View.VISIBLE, search.findViewById(R.id.touristcity_hot).getVisibility());
    }

    /** An error page, then an empty answer: both fail in the footer, and the recommended list does not crash. */
    @Test
    public void answersThatAreNoJsonFail() throws Exception {
        // startServer is not called; answerAll's server gives this page to every request, so the
        // first load gets HTML.
        HttpServer page = answerAll("<html>502 Bad Gateway</html>");
        try {
            TouristCityActivity tourist = Robolectric.buildActivity(TouristCityActivity.class).setup().get();
            settle();
            assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
            assertEquals("加载数据异常", footer(visibleList(tourist)));
            // Stopped before a second server takes its place; the finally block stops the last one
            // even if an assertion fails.
            page.stop(0);
            // An empty body fails the refresh in the same way.
            page = answerAll("");
            pull(tourist.findViewById(R.id.tourist_refresh_framelayout));
            assertEquals("加载数据异常", footer(visibleList(tourist)));
        } finally {
            page.stop(0);
        }
    }

    /**
     * Checks that a started intent opens WebActivity with the spot name as title and DETAIL plus
     * id and type as url.
     */
    private static void assertDetail(Intent started, String title, String idAndType) {
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        assertEquals(DETAIL + idAndType, started.getStringExtra("url"));
    }

    /** The list of the tab on show. */
    private static RecyclerView visibleList(TouristCityActivity a) {
        // Returns the recycler of the first fragment on show, and fails the test if no fragment is
        // visible.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getView().findViewById(R.id.tourist_recycler);
        }
        throw new AssertionError("no tab on show");
    }
}
