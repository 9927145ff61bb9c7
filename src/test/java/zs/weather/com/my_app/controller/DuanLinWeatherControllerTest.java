/*
 * Drives the local weather page, page 0 of the main content pager, against the data written by
 * records. The tests check what the page shows from the observation, nowcast and warning records,
 * along with its dialogs and buttons. They also cover the five-minute reuse of fetched data, kept
 * through refresh-time preferences, and the chart's hourly curve and per-minute bars with their
 * touch caption. The last test covers how server errors and an unknown sky are reported while the
 * data already shown stays. swap followed by startServer changes what the next start or pull
 * receives.
 */
package zs.weather.com.my_app.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.LoginActivity;
import zs.weather.com.my_app.activity.MySettingActivity;
import zs.weather.com.my_app.bean.CurveDataBean;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.TimeUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The local weather page (content page 0). */
public class DuanLinWeatherControllerTest extends MainScreenTestBase {

    @Test
    public void localPageShowsThePlaceItsWeatherAndWarnings() throws Exception {
        // Rain starts at minute 25; 中山 gets weather code 2 and 广州 code 1.
        records("RAIN", "2", "1", 25);
        startServer();
        start("[中山]");
        View v = local();
        assertEquals("中山石岐区", text(v, R.id.tv_base_title_site));
        assertEquals("雨", text(v, R.id.tv_maindminddle_weatherstart));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rain_duanli).getVisibility());
        // The observed 18.4 is shown with a °c suffix.
        assertEquals("18.4°c", text(v, R.id.tv_maindminddle_temperature));
        // The 25 in the reminder is the rainFrom passed to records.
        assertEquals("天气君提醒您，25分钟后开始下中雨，出门记得带伞", text(v, R.id.tv_mainmiddle_weatherdesc));
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Calendar counts Sunday as 1, so the week name is looked up at DAY_OF_WEEK minus one;
        // Monday (2) picks 周一.
        assertEquals(week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] + " " + TimeUtil.simpleDate(),
                text(v, R.id.tv_maindmiddle_datetime));
        // The two 中山 warnings each get an icon, and the 广州 warning does not appear.
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.ll_wranicon_container)).getChildCount());

        v.findViewById(R.id.rl_wran_conrainer).performClick();
        assertEquals("预警预报", dialogText(R.id.weather_wrandialog_title));
        assertEquals(2, ((ListView) dialog().findViewById(R.id.weather_wran_dialog_lv)).getAdapter().getCount());
        dialog().dismiss();
        v.findViewById(R.id.iv_mainminddle_weatherstart).performClick();
        settle();
        assertEquals("中雨", shownPage(dialog().findViewById(R.id.weather_icon_dialog_viewpager), R.id.icon_pager_item_title));
        dialog().dismiss();

        v.findViewById(R.id.iv_base_title_setting).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().showContent();
        v.findViewById(R.id.iv_base_title_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A stored accessToken makes the login button open MySettingActivity instead of
        // LoginActivity.
        SharedPreferenceUtils.setString(app, "accessToken", "t");
        v.findViewById(R.id.iv_base_title_login).performClick();
        assertEquals(MySettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.duanlin_next).performClick();
        // duanlin_next moves the content pager to page 1.
        assertEquals(1, content().getCurrentItem());
    }

    @Test
    public void oneWarningShowsAsTextNoneHidesThemAndAPullRefreshes() throws Exception {
        records("CLOUDY", "2", "1", 60);
        // A single warning is shown as text in tv_duanlin_warn, and the icon row is hidden.
        data("warnings.json", "[{city:'中山',warnType:'暴雨',warnLevel:'黄色',warnMeaning:'m',warnGuide:'g',hoursAgo:1}]");
        startServer();
        start("[中山]");
        View v = local();
        assertEquals("暴雨黄色", text(v, R.id.tv_duanlin_warn));
        assertEquals(View.GONE, v.findViewById(R.id.ll_wranicon_container).getVisibility());

        swap("SNOW", "2", "1");
        // Observations with only a header give no reading, so the temperature shows 暂无.
        data("observations.csv", "staId,hoursAgo,temp\n");
        startServer();
        pull(v.findViewById(R.id.store_house_ptr_frame));
        assertEquals("雪", text(v, R.id.tv_maindminddle_weatherstart));
        assertEquals("暂无", text(v, R.id.tv_maindminddle_temperature));
        // swap wrote an empty warning list, so the warning area turns invisible.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.rl_wran_conrainer).getVisibility());
        v.findViewById(R.id.iv_mainminddle_weatherstart).performClick();
        settle();
        assertEquals("雪", shownPage(dialog().findViewById(R.id.weather_icon_dialog_viewpager), R.id.icon_pager_item_title));
    }

    @Test
    public void localPageKeepsItsDataForFiveMinutes() throws Exception {
        records("RAIN", "2", "1", 60);
        startServer();
        start("[中山]");
        swap("CLEAR_DAY", "2", "1");
        startServer();
        // The second start comes within five minutes, so the page keeps its rain even though the
        // server now says CLEAR_DAY.
        start("[中山]");
        assertEquals("雨", text(local(), R.id.tv_maindminddle_weatherstart));

        // Backdating each refresh-time key by 300000 ms (five minutes) makes the next start fetch
        // again and show the clear sky.
        for (String key : new String[]{"duanlinRealtimeRefreshTime", "duanlinForecasRefreshTime", "duanlinWranRefreshTime"}) {
            SharedPreferenceUtils.setLong(app, key, System.currentTimeMillis() - 300000);
        }
        start("[中山]");
        assertEquals("晴天", text(local(), R.id.tv_maindminddle_weatherstart));
    }

    @Test
    public void chartTakesTheFirstHalfOfTheHoursAndABarAMinute() throws Exception {
        records("RAIN", "2", "1", 25);
        startServer();
        start("[中山]");
        View chart = local().findViewById(R.id.mainmiddle_chart);
        List<CurveDataBean> curve = field(chart, "mCurvePointFs"), bars = field(chart, "mRectPointFs");
        // records writes 48 hourly temperatures from 10 to 57; the curve takes the first 24, from
        // 10 to 33, an hour apart.
        assertEquals(24, curve.size());
        assertEquals(10f, curve.get(0).getValue(), 0);
        assertEquals(33f, curve.get(23).getValue(), 0);
        assertEquals(3600000, curve.get(1).getTime() - curve.get(0).getTime());
        assertEquals(120, bars.size());
        assertEquals(60000, bars.get(25).getTime() - bars.get(24).getTime());
        // Bar 25 is the first minute at or after rainFrom, so it carries 0.3.
        assertEquals(0.3f, bars.get(25).getValue(), 0);

        // touching the chart shows the caption (with the rain part where a bar has rain) until released
        View caption = local().findViewById(R.id.desc_chart);
        touch(chart, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("(24小时温度预报)", text(local(), R.id.desc_chart));
        // One third of the way across the chart lies past the first bars, where rain starts, so
        // the caption gains its rain part.
        touch(chart, MotionEvent.ACTION_MOVE, chart.getWidth() * 40 / 120);
        assertEquals("(24小时温度预报，1小时雨量预报)", text(local(), R.id.desc_chart));
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() * 40 / 120);
        assertEquals(View.INVISIBLE, caption.getVisibility());
    }

    @Test
    public void serverErrorsAndAnUnknownSkyAreReportedAndTheDataStays() throws Exception {
        records("RAIN", "2", "1", 60);
        startServer();
        // 深圳 is missing from cities.json, so the first fetch reports 解析数据出错0, while the nowcast's
        // 19.64 still shows as 19.6℃.
        located = "深圳";
        start("[中山]");
        assertEquals("解析数据出错0", ShadowToast.getTextOfLatestToast());
        assertEquals("19.6℃", text(local(), R.id.tv_maindminddle_temperature));

        swap("TORNADO", "2", "1");
        // With 深圳 now listed, the pull gets past the city and the reply with the sky TORNADO is
        // reported as 解析数据出错.
        data("cities.json", "[" + city("深圳", "59485", "2") + "]");
        startServer();
        View ptr = local().findViewById(R.id.store_house_ptr_frame);
        pull(ptr);
        assertEquals("解析数据出错", ShadowToast.getTextOfLatestToast());

        server.stop();
        pull(ptr);
        // With the server stopped, either network message may show, and the page keeps its earlier
        // rain.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请检查网络设置|网络或服务器异常"));
        assertEquals("雨", text(local(), R.id.tv_maindminddle_weatherstart));
    }

    /**
     * Dispatches the event at the given x and a fixed y of 10, then draws the chart once onto an
     * off-screen bitmap of its own size.
     */
    static void touch(View chart, int action, int x) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
