/*
 * Checks the product tab and its science screen by tapping as a user would, through
 * ProductTestBase's helpers. Each tap's started intent is taken with nextStarted() and, where the
 * next screen matters, opened with open(...). The science entries send titled URLs to WebActivity,
 * and the quiz entry asks for a login until one succeeds.
 */
package zs.weather.com.my_app.product;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.LoginActivity;
import zs.weather.com.my_app.activity.PhotographyCompetitionActivity;
import zs.weather.com.my_app.activity.Product_Meteorological_Activity;
import zs.weather.com.my_app.activity.Product_weathershadow_Activity;
import zs.weather.com.my_app.activity.TouristCityActivity;
import zs.weather.com.my_app.activity.TrafficWeatherActivity;
import zs.weather.com.my_app.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 产品 tab and its science screen (气象科普). */
public class ProductTabTest extends ProductTestBase {
    /**
     * The base that every science page URL starts with, on the port answerAll binds in
     * ProductTestBase.
     */
    private static final String WEB = "http://127.0.0.1:8089/web/";

    @Test
    public void tabEntriesOpenTheirScreens() throws Exception {
        startServer();
        String[] names = {"气象科普", "天气影像", "旅游城市", "交通气象", "摄影大赛"};
        Class<?>[] screens = {Product_Meteorological_Activity.class, Product_weathershadow_Activity.class,
                TouristCityActivity.class, TrafficWeatherActivity.class, PhotographyCompetitionActivity.class};
        GridView grid = productTab();
        // One grid entry per screen, in order, and each tap's intent names that screen's activity.
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.product_item_name)).getText());
            clickItem(grid, i);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void scienceEntriesOpenTheirPages() throws Exception {
        startServer();
        Product_Meteorological_Activity science = open(pressProductEntry(0));
        GridView grid = science.findViewById(R.id.meteological_gridview);
        String[] titles = {"科普知识", "科普馆", "志愿者招募", "科普馆预约"};
        String[] pages = {"kepuzhishi", "kepuguang", "zhiyuanzhizhaomu", "kepuguangyuyue"};
        Intent web = null;
        for (int i = 0; i < pages.length; i++) {
            // Grid item 0 is the quiz, so the four web entries start at item 1; each gives
            // WebActivity a title and WEB plus its page name.
            clickItem(grid, i + 1);
            web = nextStarted();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
            assertEquals(WEB + pages[i], web.getStringExtra("url"));
        }
        // Opening the last intent shows its title in the title bar and loads its URL into the
        // WebView.
        WebActivity page = open(web);
        assertEquals("科普馆预约", ((TextView) page.findViewById(R.id.title_text)).getText());
        assertEquals(WEB + "kepuguangyuyue", shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    /** The quiz: without a user it asks to log in; "no" opens the quiz anyway, "yes" logs in, then it opens at once. */
    @Test
    public void quizAsksToLogInFirst() throws Exception {
        // The backend knows one user, lin, whose credentials the login below types in.
        data("users.json", "[{userName:'lin', password:'abc12345', phone:'13800000000', nikeName:'林'}]");
        startServer();
        Product_Meteorological_Activity science = open(pressProductEntry(0));
        GridView grid = science.findViewById(R.id.meteological_gridview);

        clickItem(grid, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No closes the prompt yet still starts the quiz, with an empty userName.
        ask.findViewById(R.id.dati_tixing_no).performClick();
        assertFalse(ask.isShowing());
        assertEquals(WEB + "keputiku?userName=", nextStarted().getStringExtra("url"));

        clickItem(grid, 0);
        // Yes starts LoginActivity instead of the quiz.
        ShadowDialog.getLatestDialog().findViewById(R.id.dati_tixing_yes).performClick();
        LoginActivity login = open(nextStarted());
        ((EditText) login.findViewById(R.id.et_usename)).setText("lin");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.bt_login).performClick();
        // The login has succeeded once the login screen finishes.
        assertTrue(settleUntil(login::isFinishing));

        // Clears the remembered dialogs so the null check sees only a prompt raised by the next
        // tap.
        ShadowDialog.reset();
        clickItem(grid, 0);
        assertEquals(null, ShadowDialog.getLatestDialog());
        Intent quiz = nextStarted();
        assertEquals("科普题库", quiz.getStringExtra("title"));
        // Once logged in, the quiz opens directly, with the user's name in the URL.
        assertEquals(WEB + "keputiku?userName=lin", quiz.getStringExtra("url"));
    }
}
