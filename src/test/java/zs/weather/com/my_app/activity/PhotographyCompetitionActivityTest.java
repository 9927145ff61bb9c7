/*
 * Tests the photography contest screen reached from the product tab. The banner comes from the
 * last phase, and there is one tab per phase, newest first. The banner opens a terms page, and
 * both the terms page and the camera button pick a photo and go to the upload screen. Other tests
 * cover a work's detail screen, paging in 20s, empty and missing phases, error toasts, and replies
 * that arrive after the screen is left. Contest data is written as one contest.json, made of a
 * phases part followed by a pics array.
 */
package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.PhotographyFragment;
import zs.weather.com.my_app.fragment.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photography contest (PhotographyCompetitionActivity, PhotographyFragment) and a work's details. */
public class PhotographyCompetitionActivityTest extends PhotoTestBase {
    /**
     * Three phases; only the last, id 105 and phase 5, carries a title, sketch, banner image and
     * first-place count. The string opens the JSON object and ends with a comma, so each test
     * appends its own "pics" array and the closing brace.
     */
    private static final String PHASES = "{\"phases\":[{\"id\":3,\"phase\":\"3\"},{\"id\":4,\"phase\":\"4\"},"
            + "{\"id\":105,\"phase\":\"5\",\"phaseTitle\":\"第5届\",\"sketch\":\"云\",\"img\":\"b.png\",\"first\":\"1\"}],";

    private static String pic(int id, int phase, String title) {
        return "{\"id\":" + id + ",\"phase\":\"" + phase + "\",\"title\":\"" + title + "\",\"img\":\"w" + id + ".png\"}";
    }

    /**
     * Product item 4 opens the contest screen.
     */
    static PhotographyCompetitionActivity fromProductTab() throws InterruptedException {
        GridView products = host(new ProductFragment()).findViewById(R.id.product_gridview);
        products.performItemClick(products.getChildAt(4), 4, 4);
        return follow(PhotographyCompetitionActivity.class);
    }

    /** The list of the tab shown. */
    static RecyclerView shown(PhotographyCompetitionActivity c) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotographyFragment && !f.isHidden()) {
                return f.getView().findViewById(R.id.photography_recycler);
            }
        }
        return null;
    }

    /**
     * The segment control holds three equal tabs. A tap at the centre of tab i falls at (i +
     * 0.5)/3 of the width, which is 2.5/3 for tab 2. A drag with dy 0 is a tap.
     */
    private static List<String> tab(PhotographyCompetitionActivity c, int index) throws InterruptedException {
        View tabs = c.findViewById(R.id.photography_segment);
        drag(tabs, tabs.getWidth() * (index + 0.5f) / 3, 0);
        return texts(shown(c), false);
    }

    @Test
    public void phasesAndWaysToTheUploadFromTheProductTab() throws Exception {
        // One work per phase lets each tab show a different title.
        data("contest.json", PHASES + "\"pics\":[" + pic(1, 5, "晚霞") + "," + pic(2, 4, "彩虹") + "," + pic(3, 3, "春雨") + "]}");
        image("b.png");
        startServer();
        PhotographyCompetitionActivity c = fromProductTab();
        assertEquals("第5届", text(c, R.id.banner_title));
        assertEquals("云", text(c, R.id.banner_desc));
        assertEquals("第一名1人", text(c, R.id.banner_one));
        assertNotNull(((ImageView) c.findViewById(R.id.banner_image)).getDrawable());
        // Tab 0 shows phase 5, tab 1 phase 4 and tab 2 phase 3.
        assertEquals(Arrays.asList("晚霞", "没有更多数据了"), texts(shown(c), false));
        assertEquals(Arrays.asList("春雨", "没有更多数据了"), tab(c, 2));
        assertEquals(Arrays.asList("彩虹", "没有更多数据了"), tab(c, 1));

        click(c, R.id.rl_banner);                                       // the terms page
        // The banner starts the terms page for a result. That page is built here from the started
        // intent, so the result can later be passed back by hand.
        ShadowActivity.IntentForResult terms = shadowOf(c).getNextStartedActivityForResult();
        PhotographyWebActivity web = Robolectric.buildActivity(PhotographyWebActivity.class, terms.intent).setup().get();
        assertEquals("参赛详情", text(web, R.id.title_text));
        // The page loads the terms for phase id 105.
        assertEquals("http://127.0.0.1:8089/web/photoTermsInfo?id=105",
                shadowOf((WebView) web.findViewById(R.id.webwiew)).getLastLoadedUrl());
        // The terms button opens the picker. The picked path ends the page, and the result is
        // handed back to the contest screen, which opens the upload screen with that path.
        click(web, R.id.webwiew_but);
        String path = pick(web);
        assertTrue(web.isFinishing());
        shadowOf(c).receiveResult(terms.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(path, follow(PhotographyUploadingActivity.class).getIntent().getStringExtra("imageInfo"));

        // The title button picks a photo directly, without the terms page.
        click(c, R.id.title_right);                                     // the camera
        path = pick(c);
        assertEquals(path, follow(PhotographyUploadingActivity.class).getIntent().getStringExtra("imageInfo"));
    }

    @Test
    public void aWorkOpensItsDetails() throws Exception {
        data("contest.json", PHASES + "\"pics\":[{\"id\":7,\"phase\":\"5\",\"title\":\"晚霞\",\"img\":\"w7.png\","
                + "\"address\":\"南朗\",\"description\":\"满天\",\"userName\":\"zs\",\"datetime\":\"2026-05-01 08:30\"}]}");
        // The work's author in users.json supplies the nickname and head icon shown on the details
        // screen.
        data("users.json", "[{\"userName\":\"zs\",\"password\":\"a\",\"phone\":\"" + PHONE + "\",\"nikeName\":\"张三\",\"icon\":\"h.png\"}]");
        image("h.png");
        startServer();
        shown(fromProductTab()).getChildAt(0).performClick();
        PhotographyDetailsActivity d = follow(PhotographyDetailsActivity.class);
        assertEquals("2026-05-01 08:30拍摄", text(d, R.id.photography_details_date));
        assertEquals("满天", text(d, R.id.photography_details_desc));
        assertEquals("南朗", text(d, R.id.photography_details_didian));
        assertEquals("张三", text(d, R.id.photography_details_name));
        // The head icon loads as a rounded drawable.
        assertTrue(((ImageView) d.findViewById(R.id.photography_details_head)).getDrawable() instanceof RoundedBitmapDrawable);
        click(d, R.id.photography_details_img);
        settle();
        // The viewer opens in a different container here than on the disaster details screen.
        viewerShows(d, R.id.disaster_photoPagerFragment, "http://127.0.0.1:8089/files/w7.png");
    }

    /** Pages of 20, the next loaded at the footer, a short page the last; an empty phase says so; a missing one fails. */
    @Test
    public void worksArePagedAndEmptyOrMissingPhasesShowIt() throws Exception {
        // 21 works in phase 5, ids 100 down to 80, in that order.
        StringBuilder pics = new StringBuilder(pic(100, 5, "作品100"));
        for (int i = 99; i >= 80; i--) {
            pics.append(",").append(pic(i, 5, "作品" + i));
        }
        // Only phases 5 and 4 exist, so tab 2 asks for phase 3, which the server lacks.
        data("contest.json", "{\"phases\":[{\"phase\":\"5\"},{\"phase\":\"4\"}],\"pics\":[" + pics + "]}");
        startServer();
        PhotographyCompetitionActivity c = fromProductTab();
        // A first page of 20 plus the footer gives 21. The short second page adds only work 80,
        // giving 22.
        assertEquals(21, shown(c).getAdapter().getItemCount());
        texts(shown(c), true);                                          // the footer: page 2
        List<String> end = texts(shown(c), true);
        assertEquals(Arrays.asList("作品80", "没有更多数据了"), end.subList(end.size() - 2, end.size()));
        assertEquals(22, shown(c).getAdapter().getItemCount());

        assertEquals(Arrays.asList("没有更多数据了"), tab(c, 1));        // phase 4: no works
        // The no-data view sits in the fragment layout two levels above the list.
        assertEquals(View.VISIBLE, ((View) shown(c).getParent().getParent()).findViewById(R.id.photography_no_data).getVisibility());
        // The missing phase shows the error footer and a toast naming that phase.
        assertEquals(Arrays.asList("加载数据异常"), tab(c, 2));          // phase 3: not on the server
        assertEquals("没有第3届比赛", toast());
    }

    @Test
    public void serverErrorOrNoContestIsToldAndTheBannerStaysShut() throws Exception {
        // No server is running yet, so the first open only toasts a network error.
        fromProductTab();                                               // the server is down
        assertEquals("请检查网络设置", toast());
        // An empty phases array means there is no contest: a toast, no tab fragment, and a banner
        // that starts nothing.
        data("contest.json", "{\"phases\":[]}");
        startServer();
        PhotographyCompetitionActivity c = fromProductTab();
        assertEquals("暂无摄影比赛", toast());
        assertNull(shown(c));
        click(c, R.id.rl_banner);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Left before the contest arrives: a late reply is dropped by a closed screen and shows on a stopped one when it returns. */
    @Test
    public void aReplyAfterLeavingIsDropped() throws Exception {
        data("contest.json", PHASES + "\"pics\":[]}");
        startServer();
        // The screen is destroyed after its reply is queued but before it runs. Settling then
        // checks that the late reply is dropped without error.
        replyWaiting(Robolectric.buildActivity(PhotographyCompetitionActivity.class).create()).destroy();
        settle();
        ActivityController<PhotographyCompetitionActivity> away =
                replyWaiting(Robolectric.buildActivity(PhotographyCompetitionActivity.class).create().start());
        // A stopped screen that receives the reply shows the list once it starts and resumes
        // again.
        away.stop();
        settle();
        assertNotNull(shown(away.start().resume().get()));
    }

    /** Waits, without running it, until the screen's reply is queued on the main looper. */
    private static <T extends Activity> ActivityController<T> replyWaiting(ActivityController<T> c) throws InterruptedException {
        // Sleeps in 10 ms steps until the background reply has been posted to the main looper,
        // without running it.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        return c;
    }
}
