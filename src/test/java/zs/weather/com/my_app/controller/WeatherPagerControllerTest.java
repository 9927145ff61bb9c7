/*
 * Drives the main screen's per-city weather pages end to end, checking what each page shows and
 * what its taps open. Each test calls records(...), then startServer() and start(...) with a
 * bracketed city list, and only after that reads pages by city name with page(...). In these tests
 * the second argument of records is the code 中山 shows and the third the code 广州 shows, as the icon
 * assertions bear out. Pages keep per-city state in SharedPreferences under keys such as
 * <city>brief_data and <city>time, which the caching test reads and rewrites between starts.
 */
package zs.weather.com.my_app.controller;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.WebActivity;
import zs.weather.com.my_app.bean.TwoCurverDataBean;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The weather pages of the saved cities (tab page, weather tab). */
public class WeatherPagerControllerTest extends MainScreenTestBase {

    @Test
    public void cityPagesShowEachCitysWeather() throws Exception {
        records("CLOUDY", "2", "1", 60);
        startServer();
        start("[中山, 广州]");
        // The local page's next arrow moves the outer content pager from the local page (item 0)
        // to the city pages (item 1); the end of the test checks the way back.
        local().findViewById(R.id.duanlin_next).performClick();
        assertEquals(1, content().getCurrentItem());
        View zs = page("中山");
        assertEquals(R.drawable.weather_icon_2, icon(zs, R.id.iv_weather_pager_weatherstate));
        // getCreatedFromResId names the drawable resource the pull frame's background came from,
        // so the check is on the resource rather than on pixels.
        assertEquals(R.drawable.duanlin_bg_yin, shadowOf(zs.findViewById(R.id.ptr_weather_pager).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, zs.findViewById(R.id.iv_up_cloudy).getVisibility());
        // Temperatures read low~high, here 17 and 24, the same pair the speech and share sentences
        // are built from.
        assertEquals("17~24°c", text(zs, R.id.tv_weather_pager_tempe));
        assertEquals("东北风4级", text(zs, R.id.iv_weather_pager_wind));
        assertEquals("空气质量：良", text(zs, R.id.iv_weather_pager_aqi));
        assertEquals("87%", text(zs.findViewById(R.id.weather_pager_rh), R.id.weather_rh_desc));
        assertEquals("4900m", text(zs.findViewById(R.id.weather_pager_visibility), R.id.weather_rh_desc));
        // The five-day strip has one child view per day, five in all.
        assertEquals(5, ((ViewGroup) zs.findViewById(R.id.weather_fiveforecast_container)).getChildCount());
        // The two-curve chart keeps its points in the fields mCurveOneDatas and mCurveTwoDatas,
        // read here into lists named high and low.
        List<TwoCurverDataBean> high = field(zs.findViewById(R.id.weather_pager_twoCurvechart), "mCurveOneDatas");
        List<TwoCurverDataBean> low = field(zs.findViewById(R.id.weather_pager_twoCurvechart), "mCurveTwoDatas");
        // Seven points per curve: the first high is 23 and the seventh low is 22.
        assertEquals(7, high.size());
        assertEquals(23f, high.get(0).getValue(), 0);
        assertEquals(22f, low.get(6).getValue(), 0);

        // warnings open the warning web page
        assertEquals(2, ((ViewGroup) zs.findViewById(R.id.ll_wranicon_container)).getChildCount());
        // Tapping the warning container, which holds the two warning icons, starts WebActivity
        // titled 分区预警.
        zs.findViewById(R.id.rl_wran_conrainer).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("分区预警", web.getStringExtra("title"));

        // the special reminders: the badge counts them until they are read
        View remind = zs.findViewById(R.id.weather_pager_particularly);
        assertEquals("降温提醒", text(remind, R.id.weather_rh_desc));
        // The badge shows the count of unread reminders: 2 before the tap, and 0 right after the
        // dialog listing those 2 reminders opens.
        assertEquals("2", text(remind, R.id.weather_rh_warn));
        remind.performClick();
        assertEquals("特别提醒", dialogText(R.id.weather_wrandialog_title));
        assertEquals(2, ((ListView) dialog().findViewById(R.id.weather_wran_dialog_lv)).getAdapter().getCount());
        assertEquals("0", text(remind, R.id.weather_rh_warn));

        // the arrows: next city, back, and from the first city back to the local page
        ViewPager cities = main.findViewById(R.id.viewPager_weather);
        // The right arrow moves the inner city pager, not the content pager, from 中山 at 0 to 广州 at
        // 1; on 广州, the last city, that arrow is INVISIBLE, so it keeps its space.
        zs.findViewById(R.id.iv_weather_pager_regit).performClick();
        assertEquals(1, cities.getCurrentItem());
        assertEquals(View.INVISIBLE, page("广州").findViewById(R.id.iv_weather_pager_regit).getVisibility());
        page("广州").findViewById(R.id.iv_weather_pager_left).performClick();
        assertEquals(0, cities.getCurrentItem());
        // On the first city the left arrow leaves the city pager alone and moves the content pager
        // back to the local page at 0.
        zs.findViewById(R.id.iv_weather_pager_left).performClick();
        assertEquals(0, content().getCurrentItem());
    }

    @Test
    public void cityPageDialogsShowTheIndexDaysAndBulletins() throws Exception {
        // Item 1 of the live-index grid opens the index dialog with 紫外线指数 and its advice 无需防护;
        // performItemClick passes position 1 and id 0.
        records("CLOUDY", "2", "1", 60);
        startServer();
        start("[中山]");
        View zs = page("中山");
        GridView grid = zs.findViewById(R.id.weather_gradview);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("紫外线指数", dialogText(R.id.live_index_title));
        assertEquals("无需防护", dialogText(R.id.live_index_desc));

        ((ViewGroup) zs.findViewById(R.id.weather_fiveforecast_container)).getChildAt(1).performClick();
        settle();
        assertTrue(dialogText(R.id.weather_icon_dialog_title).endsWith(" 明天"));
        // Tapping the second forecast day (child 1) opens the icon dialog on that day: its title
        // ends in 明天 and the pager's visible page reads 第1天.
        assertEquals("第1天", shownPage(dialog().findViewById(R.id.weather_icon_dialog_viewpager), R.id.icon_pager_item_desc));

        zs.findViewById(R.id.tv_weather_pager_duanshi).performClick();
        settle();
        // The duanshi and qushi labels each open their own dialog: first the short-term text with
        // a 时效： line, then the day and week trend tips.
        assertEquals("未来6小时阴", dialogText(R.id.duanshi_weather_info));
        assertTrue(dialogText(R.id.duanshi_weather_shixiao).startsWith("时效："));
        zs.findViewById(R.id.tv_weather_pager_qushi).performClick();
        settle();
        assertEquals("今天阴转小雨", dialogText(R.id.qushi_daytips));
        assertEquals("本周后期转晴", dialogText(R.id.qushi_weektips));
    }

    @Test
    public void legendOpensAtTheCodesPageByTheCitysMap() throws Exception {
        records("CLOUDY", "28", "53", 60);
        startServer();
        start("[中山, 广州]");
        // Codes 28 for 中山 and 53 for 广州 pick weather_icon_28 and weather_icon_53, so the icon
        // resource follows the code number in both cities.
        assertEquals(R.drawable.weather_icon_28, icon(page("中山"), R.id.iv_weather_pager_weatherstate));
        assertEquals(R.drawable.weather_icon_53, icon(page("广州"), R.id.iv_weather_pager_weatherstate));
        // With code 28, 中山's page also shows the snow_duanli view.
        assertEquals(View.VISIBLE, page("中山").findViewById(R.id.snow_duanli).getVisibility());
        // Tapping the state icon opens the legend dialog already turned to the city's code: 大雪-暴雪
        // for 中山's 28, 霾 for 广州's 53.
        page("中山").findViewById(R.id.iv_weather_pager_weatherstate).performClick();
        settle();
        assertEquals("大雪-暴雪", shownPage(dialog().findViewById(R.id.weather_icon_dialog_viewpager), R.id.icon_pager_item_title));
        page("广州").findViewById(R.id.iv_weather_pager_weatherstate).performClick();
        settle();
        assertEquals("霾", shownPage(dialog().findViewById(R.id.weather_icon_dialog_viewpager), R.id.icon_pager_item_title));
    }

    @Test
    public void fogCodeGetsTheCloudyBackground() throws Exception {
        records("CLOUDY", "2", "49", 60);
        startServer();
        start("[广州]");
        View gz = page("广州");
        // With code 49, 广州 keeps the error label GONE and gets the same duanlin_bg_yin background
        // as 中山's code 2 in the first test.
        assertEquals(View.GONE, gz.findViewById(R.id.weather_pager_err).getVisibility());
        assertEquals(R.drawable.duanlin_bg_yin, shadowOf(gz.findViewById(R.id.ptr_weather_pager).getBackground()).getCreatedFromResId());
    }

    @Test
    public void cityPageKeepsItsDataForTenMinutesAndLeavesTheMenuItsBrief() throws Exception {
        records("CLOUDY", "2", "1", 60);
        startServer();
        start("[中山]");
        // Loading a page writes the city's brief as code,low-high under <city>brief_data, here
        // 2,17-24; the left menu's tile renders the same pair as 17-24℃.
        assertEquals("2,17-24", SharedPreferenceUtils.getString(app, "中山brief_data"));
        GridView cities = main.getLeftFragment().getView().findViewById(R.id.addcity_gradview);
        assertEquals("17-24℃", text(cities.getChildAt(0), R.id.tempe));

        // After swap(...) puts 0 where records had 2, a restart inside the cache window still
        // shows icon 2, so the page used its stored data instead of the server's.
        swap("CLOUDY", "0", "1");
        startServer();
        start("[中山]");
        assertEquals(R.drawable.weather_icon_2, icon(page("中山"), R.id.iv_weather_pager_weatherstate));
        // Backdating 中山time by 600000 ms, exactly ten minutes, makes the next start fetch again:
        // the icon becomes weather_icon_0 and the brief is rewritten as 0,17-24, so data ten
        // minutes old counts as stale.
        SharedPreferenceUtils.setLong(app, "中山time", System.currentTimeMillis() - 600000);
        start("[中山]");
        assertEquals(R.drawable.weather_icon_0, icon(page("中山"), R.id.iv_weather_pager_weatherstate));
        assertEquals("0,17-24", SharedPreferenceUtils.getString(app, "中山brief_data"));
    }

    @Test
    public void unknownCodeShowsTheErrorLabelAndServerErrorsAreReported() throws Exception {
        records("CLOUDY", "2", "77", 60);
        startServer();
        start("[广州, 深圳]");
        View gz = page("广州");
        // Code 77 for 广州 shows the weather_pager_err label, and the first forecast day falls back
        // to the w1 drawable.
        assertEquals(View.VISIBLE, gz.findViewById(R.id.weather_pager_err).getVisibility());
        assertEquals(R.drawable.w1, icon(((ViewGroup) gz.findViewById(R.id.weather_fiveforecast_container)).getChildAt(0), R.id.weather_five_forecast_icon));
        // The three pulls run in this order because each checks only the latest toast: 深圳 gives
        // 解析数据失败, 广州 with its bad code gives 天气码错误, and only after server.stop() does a pull give
        // 请检查网络设置.
        pull(page("深圳").findViewById(R.id.ptr_weather_pager));
        assertEquals("解析数据失败", ShadowToast.getTextOfLatestToast());
        pull(gz.findViewById(R.id.ptr_weather_pager));
        assertEquals("天气码错误", ShadowToast.getTextOfLatestToast());
        server.stop();
        pull(gz.findViewById(R.id.ptr_weather_pager));
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerReadsTodaysWeatherAndASecondTapStops() throws Exception {
        records("CLOUDY", "2", "1", 60);
        startServer();
        start("[中山]");
        View sound = page("中山").findViewById(R.id.iv_weather_pager_sound);
        sound.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test delivers onInit(SUCCESS) through the shadow itself, and only after that is the
        // text spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        settle();
        // The sentence is built from the page's data: the city, 今日天气, the state 阴, high 24, low 17
        // and the wind 东北风4级.
        assertEquals("中山今日天气阴,最高温度24℃最低温度17℃,东北风4级", shadowOf(tts).getLastSpokenText());
        // A second tap on the same speaker stops the engine instead of speaking again.
        sound.performClick();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void shareOpensAChooserWithTheWeatherAndTheAppLink() throws Exception {
        records("CLOUDY", "2", "1", 60);
        startServer();
        start("[中山]");
        page("中山").findViewById(R.id.iv_weather_pager_share).performClick();
        // Share starts a chooser, and the intent it wraps is carried in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("中山天气情况", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the same sentence the speaker reads, followed by the app signature
        // and, on a new line, the download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "中山今日天气阴,最高温度24℃最低温度17℃,东北风4级  ——来自中山天气APP\nhttp://app.example/download.jsp"));
    }
}
