/*
 * Checks the weather-video product: the home screen's latest list, the programme and special
 * screens with one list per language tab, paging, refresh, failures, and the hand-off to the
 * player and the live-photo list. Each test writes videos.json from video records before
 * startServer. In a programme list the first video is the header row and a footer follows the
 * videos, so 21 + 1 means 21 videos. pressButton reaches each screen from the home screen by
 * clicking its button and opening the activity it starts.
 */
package zs.weather.com.my_app.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.DisasterPhotographActivity;
import zs.weather.com.my_app.activity.Product_weathershadow_Activity;
import zs.weather.com.my_app.activity.WeatherShadowSpecialActivity;
import zs.weather.com.my_app.activity.product_weatherprogram_videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WeatherImageryTest extends ProductTestBase {
    /**
     * Prefix for served files, so the video path v/2.mp4 reaches the player as .../files/v/2.mp4.
     */
    private static final String FILES = "http://127.0.0.1:8089/files/";

    /** A video record: title "v<id>", newer the smaller its id. */
    private static String video(int id, int category, int type) {
        // For example, video(2, 1, 1) gives
        // {id:2,category:1,type:1,title:'v2',img:'v/2.png',video:'v/2.mp4',daysAgo:2}.
        return "{id:" + id + ",category:" + category + ",type:" + type + ",title:'v" + id + "',img:'v/" + id
                + ".png',video:'v/" + id + ".mp4',daysAgo:" + id + "}";
    }

    @Test
    public void latestVideosOpenThePlayer() throws Exception {
        // Five videos of mixed category and type, v1 being the newest.
        data("videos.json", "[" + video(1, 1, 1) + "," + video(2, 2, 2) + "," + video(3, 1, 2) + ","
                + video(4, 2, 1) + "," + video(5, 1, 1) + "]");
        startServer();
        Product_weathershadow_Activity home = open(pressProductEntry(1));
        RecyclerView latest = home.findViewById(R.id.old_timey_program);
        // The latest list shows four of the five, newest first, with no footer row.
        assertEquals(4, latest.getAdapter().getItemCount());
        assertEquals("v1", text(latest.getChildAt(0), R.id.shadow_desc));

        // Child 1 is v2. Tapping its image passes the file url as imgsId, and the player's
        // VideoView plays that url.
        latest.getChildAt(1).findViewById(R.id.shadow_image).performClick();
        Intent play = nextStarted();
        assertEquals(product_weatherprogram_videoplayer.class.getName(), play.getComponent().getClassName());
        assertEquals(FILES + "v/2.mp4", play.getStringExtra("imgsId"));
        product_weatherprogram_videoplayer player = open(play);
        assertEquals(FILES + "v/2.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    /** 天气节目 and 天气专题 list their category's videos per language tab; 实况图片 opens the live-photo list. */
    @Test
    public void programmeAndSpecialListTheirVideosByLanguage() throws Exception {
        // Category 1 is 天气节目 and category 2 is 天气专题; type 1 goes to the 国语 tab and type 2 to 粤语.
        data("videos.json", "[" + video(1, 1, 1) + "," + video(2, 1, 1) + "," + video(3, 1, 2) + "," + video(4, 2, 1) + "]");
        startServer();
        Product_weathershadow_Activity home = open(pressProductEntry(1));

        WeatherShadowSpecialActivity programme = pressButton(home, R.id.weathershadow_home_weatherprogram);
        assertEquals("天气节目", text(programme.getWindow().getDecorView(), R.id.title_text));
        RecyclerView guoyu = list(programme, 0);
        // The count is v1 and v2 plus the footer, with v1 as the header and v2 as the first row.
        assertEquals(3, guoyu.getAdapter().getItemCount());
        assertEquals("v1", text(guoyu.getChildAt(0), R.id.shadow_header_title));
        assertEquals("v2", text(guoyu.getChildAt(1), R.id.shadow_desc));
        // A tap three quarters along the segment picks 粤语 and hides the 国语 list.
        tap(programme.findViewById(R.id.shadow_special_segment), 0.75f);
        settle();
        assertFalse(guoyu.isShown());
        assertEquals("v3", text(list(programme, 1).getChildAt(0), R.id.shadow_header_title));

        WeatherShadowSpecialActivity special = pressButton(home, R.id.weathershadow_home_weatherspecial);
        assertEquals("天气专题", text(special.getWindow().getDecorView(), R.id.title_text));
        assertEquals("v4", text(list(special, 0).getChildAt(0), R.id.shadow_header_title));

        // 实况图片 starts DisasterPhotographActivity with a name and a url query rather than a video
        // screen.
        home.findViewById(R.id.weathershadow_home_weathersactually).performClick();
        Intent live = nextStarted();
        assertEquals(DisasterPhotographActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("实况图片", live.getStringExtra("name"));
        assertEquals("live_photos?", live.getStringExtra("url"));
    }

    /**
     * Pages of 21: scrolling to the end loads the next, an empty page ends it; a pull starts over from page 1;
     * a failed page shows the error footer.
     */
    @Test
    public void listPagesRefreshesAndFails() throws Exception {
        StringBuilder videos = new StringBuilder("[");
        for (int i = 1; i <= 22; i++) videos.append(i > 1 ? "," : "").append(video(i, 1, 1));
        data("videos.json", videos + "]");
        startServer();
        WeatherShadowSpecialActivity programme = pressButton(
                Robolectric.buildActivity(Product_weathershadow_Activity.class).setup().get(), R.id.weathershadow_home_weatherprogram);
        RecyclerView list = list(programme, 0);
        // 21 videos plus the footer, so a page holds 21.
        assertEquals(21 + 1, list.getAdapter().getItemCount());
        // Page 2 adds v22; page 3 is empty, which keeps the count and sets the no-more-data
        // footer.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(22 + 1, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle();
        assertEquals(22 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", footer(list));

        // The pull returns to page 1, with v1 as the header again.
        list.scrollBy(0, -100000);
        pull(programme.findViewById(R.id.shadow_refresh_framelayout));
        assertEquals(21 + 1, list.getAdapter().getItemCount());
        assertEquals("v1", text(list.getChildAt(0), R.id.shadow_header_title));

        // With the server stopped, loading page 2 of the refreshed list fails with a toast and the
        // error footer.
        server.stop();
        list.scrollBy(0, 100000);
        settle();
        assertEquals("网络或服务器异常", ShadowToast.getTextOfLatestToast());
        assertEquals("加载数据异常", footer(list));
    }

    /** The list laid out again while a pull's page 1 is still out: each video once. */
    @Test
    public void refreshListsEachVideoOnce() throws Exception {
        WeatherShadowSpecialActivity programme = programmeOf22();
        RecyclerView list = list(programme, 0);
        // The data is unchanged, so any count above 21 + 1 would mean videos were added twice.
        settleAnimating();
        pullGesture(programme.findViewById(R.id.shadow_refresh_framelayout));
        relayout(list);
        settleAnimating();
        assertEquals(21 + 1, list.getAdapter().getItemCount());
    }

    /** A next page that is no JSON (an error page) ends the load with the error footer. */
    @Test
    public void pageThatIsNoJsonShowsTheErrorFooter() throws Exception {
        RecyclerView list = list(programmeOf22(), 0);
        // The stopped server is replaced by one that gives an HTML error page to every request.
        server.stop();
        HttpServer page = answerAll("<html>502 Bad Gateway</html>");
        try {
            list.scrollBy(0, 100000);
            settle();
            assertEquals("加载数据异常", footer(list));
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void emptyListsAndServerError() throws Exception {
        // No videos.json is written, so the latest list is empty and the programme screen shows
        // its no-data view.
        startServer();
        Product_weathershadow_Activity home = Robolectric.buildActivity(Product_weathershadow_Activity.class).setup().get();
        settle();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.old_timey_program)).getAdapter().getItemCount());
        WeatherShadowSpecialActivity programme = pressButton(home, R.id.weathershadow_home_weatherprogram);
        assertEquals(View.VISIBLE, programme.findViewById(R.id.shadow_no_data).getVisibility());
        // After a restart with 22 videos, a pull hides the no-data view.
        server.stop();
        data("videos.json", twentyTwo());
        startServer();
        pull(programme.findViewById(R.id.shadow_refresh_framelayout));
        assertEquals(View.GONE, programme.findViewById(R.id.shadow_no_data).getVisibility());

        // A home screen built while the server is stopped toasts the error.
        server.stop();
        Robolectric.buildActivity(Product_weathershadow_Activity.class).setup();
        settle();
        assertEquals("网络或服务器异常", ShadowToast.getTextOfLatestToast());
    }

    /** 22 videos of 天气节目 国语. */
    private static String twentyTwo() {
        StringBuilder videos = new StringBuilder("[");
        for (int i = 1; i <= 22; i++) videos.append(i > 1 ? "," : "").append(video(i, 1, 1));
        return videos + "]";
    }

    /** 天气节目 with 22 videos, its first page of 21 listed. */
    private WeatherShadowSpecialActivity programmeOf22() throws Exception {
        data("videos.json", twentyTwo());
        startServer();
        WeatherShadowSpecialActivity programme = pressButton(
                Robolectric.buildActivity(Product_weathershadow_Activity.class).setup().get(), R.id.weathershadow_home_weatherprogram);
        // The first page is asserted before returning, so callers start from 21 videos.
        assertEquals(21 + 1, list(programme, 0).getAdapter().getItemCount());
        return programme;
    }

    /**
     * Clicks the home button with the given id and opens the activity that the click starts.
     */
    private static WeatherShadowSpecialActivity pressButton(Product_weathershadow_Activity home, int id) throws Exception {
        home.findViewById(id).performClick();
        return open(nextStarted());
    }

    /** The list of the language tab at index (0 国语, 1 粤语). */
    private static RecyclerView list(WeatherShadowSpecialActivity a, int index) {
        // The tag is shadow_list_ plus the index, for example shadow_list_1 for 粤语, and the
        // fragment must already have its view.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("shadow_list_" + index);
        return f.getView().findViewById(R.id.shadow_recycler);
    }
}
