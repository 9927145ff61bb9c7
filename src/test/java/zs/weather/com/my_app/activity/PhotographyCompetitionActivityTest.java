package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.fragment.PhotographyFragment;
import zs.weather.com.my_app.fragment.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotographyCompetitionActivityTest extends PhotoTestBase {

    /** Phases 3 to 5 (ids 103 to 105) and the given pictures. */
    private void contest(String pics) throws Exception {
        StringBuilder phases = new StringBuilder();
        for (int p = 3; p <= 5; p++) {
            phases.append(p > 3 ? "," : "").append("{\"id\":10").append(p).append(",\"phase\":\"").append(p)
                    .append("\",\"phaseTitle\":\"第").append(p).append("届大赛\",\"sketch\":\"主题").append(p)
                    .append("\",\"img\":\"b.png\",\"first\":\"1\",\"second\":\"2\",\"third\":\"3\"}");
        }
        data("contest.json", "{\"phases\":[" + phases + "],\"pics\":[" + pics + "]}");
    }

    private static String pic(int id, int phase, String title) {
        return "{\"id\":" + id + ",\"phase\":\"" + phase + "\",\"title\":\"" + title + "\",\"img\":\"w" + id
                + ".png\",\"address\":\"南朗\",\"description\":\"晚霞满天\",\"userName\":\"zs\",\"datetime\":\"2026-05-01 08:30\"}";
    }

    static PhotographyCompetitionActivity fromProductTab() throws InterruptedException {
        GridView products = host(new ProductFragment()).findViewById(R.id.product_gridview);
        products.performItemClick(products.getChildAt(4), 4, 4);
        return follow(PhotographyCompetitionActivity.class);
    }

    /** The list of the tab shown. */
    static RecyclerView shownList(PhotographyCompetitionActivity c) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotographyFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.photography_recycler);
            }
        }
        return null;
    }

    static void tab(PhotographyCompetitionActivity c, int index) throws InterruptedException {
        View tabs = c.findViewById(R.id.photography_segment);
        drag(tabs, tabs.getWidth() * (index + 0.5f) / 3, 0);
    }

    @Test
    public void contestFromTheProductTabShowsThePhasesAndLeadsToTheUpload() throws Exception {
        contest(pic(1, 5, "晚霞") + "," + pic(2, 4, "彩虹") + "," + pic(3, 3, "春雨"));
        image("b.png");
        startServer();
        PhotographyCompetitionActivity c = fromProductTab();
        assertEquals("第5届大赛", text(c, R.id.banner_title));
        assertEquals("主题5", text(c, R.id.banner_desc));
        assertEquals("第一名1人", text(c, R.id.banner_one));
        assertEquals("第三名3人", text(c, R.id.banner_three));
        assertNotNull(((ImageView) c.findViewById(R.id.banner_image)).getDrawable());
        assertEquals(Arrays.asList("晚霞", "没有更多数据了"), texts(shownList(c), false));
        tab(c, 2);
        assertEquals(Arrays.asList("春雨", "没有更多数据了"), texts(shownList(c), false));
        tab(c, 1);
        assertEquals(Arrays.asList("彩虹", "没有更多数据了"), texts(shownList(c), false));

        c.findViewById(R.id.rl_banner).performClick();                 // the terms page
        ShadowActivity.IntentForResult terms = shadowOf(c).getNextStartedActivityForResult();
        PhotographyWebActivity web = Robolectric.buildActivity(PhotographyWebActivity.class, terms.intent).setup().get();
        assertEquals("参赛详情", text(web, R.id.title_text));
        assertEquals("http://127.0.0.1:8089/web/photoTermsInfo?id=105",
                shadowOf((WebView) web.findViewById(R.id.webwiew)).getLastLoadedUrl());
        web.findViewById(R.id.webwiew_but).performClick();
        String path = pick(web);
        assertTrue(web.isFinishing());
        shadowOf(c).receiveResult(terms.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(path, follow(PhotographyUploadingActivity.class).getIntent().getStringExtra("imageInfo"));

        c.findViewById(R.id.title_right).performClick();              // the camera
        path = pick(c);
        assertEquals(path, follow(PhotographyUploadingActivity.class).getIntent().getStringExtra("imageInfo"));
    }

    @Test
    public void aWorkOpensItsDetails() throws Exception {
        contest(pic(7, 5, "晚霞"));
        data("users.json", "[{\"userName\":\"zs\",\"password\":\"abc12345\",\"phone\":\"13800138000\",\"nikeName\":\"张三\",\"icon\":\"h.png\"}]");
        image("h.png");
        startServer();
        shownList(fromProductTab()).getChildAt(0).performClick();
        PhotographyDetailsActivity d = follow(PhotographyDetailsActivity.class);
        assertEquals("2026-05-01 08:30拍摄", text(d, R.id.photography_details_date));
        assertEquals("晚霞满天", text(d, R.id.photography_details_desc));
        assertEquals("南朗", text(d, R.id.photography_details_didian));
        assertEquals("张三", text(d, R.id.photography_details_name));
        assertTrue(((ImageView) d.findViewById(R.id.photography_details_head)).getDrawable() instanceof RoundedBitmapDrawable);

        d.findViewById(R.id.photography_details_img).performClick();
        settle();
        ImageFragment viewer = (ImageFragment) d.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPagerFragment);
        assertEquals("http://127.0.0.1:8089/files/w7.png", viewer.getArguments().getString("url"));
        d.onBackPressed();
        settle();
        assertNull(d.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPagerFragment));
        assertFalse(d.isFinishing());
    }

    /** Pages of 20: a full page offers more, the footer's end loads the next; an empty phase says so; a missing one is an error. */
    @Test
    public void worksArePagedAndEmptyOrMissingPhasesShowIt() throws Exception {
        StringBuilder pics = new StringBuilder(pic(100, 5, "作品100"));
        for (int i = 1; i <= 20; i++) {
            pics.append(",").append(pic(100 - i, 5, "作品" + (100 - i)));
        }
        data("contest.json", "{\"phases\":[{\"id\":9,\"phase\":\"5\"},{\"id\":8,\"phase\":\"4\"}],\"pics\":[" + pics + "]}");
        startServer();
        PhotographyCompetitionActivity c = fromProductTab();
        RecyclerView list = shownList(c);
        assertEquals(21, list.getAdapter().getItemCount());
        texts(list, true);                                                  // the footer's end: page 2
        List<String> end = texts(list, true);
        assertEquals(Arrays.asList("作品80", "没有更多数据了"), end.subList(end.size() - 2, end.size()));
        assertEquals(22, list.getAdapter().getItemCount());

        tab(c, 1);                                                       // phase 4: no works
        assertEquals(Arrays.asList("没有更多数据了"), texts(shownList(c), false));
        assertEquals(View.VISIBLE, ((View) shownList(c).getParent().getParent()).findViewById(R.id.photography_no_data).getVisibility());
        tab(c, 2);                                                       // phase 3: none on the server
        assertEquals(Arrays.asList("加载数据异常"), texts(shownList(c), false));
        assertEquals("没有第3届比赛", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorOrNoContestIsToldAndTheBannerStaysShut() throws Exception {
        PhotographyCompetitionActivity c = fromProductTab();            // the server is down
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        data("contest.json", "{\"phases\":[]}");
        startServer();
        c = Robolectric.buildActivity(PhotographyCompetitionActivity.class, new Intent()).setup().get();
        settle();
        assertEquals("暂无摄影比赛", ShadowToast.getTextOfLatestToast());
        assertNull(shownList(c));
        c.findViewById(R.id.rl_banner).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
