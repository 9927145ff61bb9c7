/*
 * Base for the main-screen tests. records writes the server's data files for two cities, with a
 * chosen nowcast sky, rain start and weather codes. start writes the preferences a finished first
 * start leaves and builds MainActivity into main. Other helpers find pages, dialogs and pager
 * titles, pull to refresh, and read private fields. withClock runs the activity's setup and the
 * pulls while a background thread moves the looper clock forward. swap stops the server and
 * rewrites all data in a new folder, ready for the next startServer.
 */
package zs.weather.com.my_app.controller;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

/** The main screen as a first start leaves it, with records of Zhongshan (station 59485) and Guangzhou. */
abstract class MainScreenTestBase extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    /**
     * Stored as cityName by start; a test changes it before start to be located elsewhere.
     */
    String located = "中山";

    /** skycon: the nowcast sky; zs, gz: the cities' weather codes; rainFrom: the minute the rain starts. */
    void records(String skycon, String zs, String gz, int rainFrom) throws Exception {
        data("versions.json", "[{id:1}]");
        data("stations.json", "[{staId:'59485',staName:'中山',lon:113.39,lat:22.52}]");
        // One observation for station 59485, taken now (hoursAgo 0), with a temperature of 18.4
        // and weather 02.
        data("observations.csv", "staId,hoursAgo,temp,rh,pre,vis,rain,winVal,winDir,gust,weather\n"
                + "59485,0,18.4,87,1012,4900,0,5.5,45,8,02\n");
        data("cities.json", "[" + city("中山", "59485", zs) + "," + city("广州", "59287", gz) + "]");
        StringBuilder rain = new StringBuilder(), temps = new StringBuilder();
        // Sixty per-minute values: 0 before rainFrom and 0.3 from it on. For example, 25 gives 25
        // zeros and then 35 values of 0.3, while 60 gives no rain at all; a comma goes only
        // between values.
        for (int i = 0; i < 60; i++) rain.append(i == 0 ? "" : ",").append(i < rainFrom ? 0 : 0.3);
        // Gives 48 hourly temperatures: 10, 11, … 57.
        for (int i = 0; i < 48; i++) temps.append(i == 0 ? "" : ",").append(10 + i);
        data("nowcast.json", "[{lon:113.39,lat:22.52,skycon:'" + skycon + "',temperature:19.64,precipitation:["
                + rain + "],hourlyTemperature:[" + temps + "]}]");
        data("warnings.json", "[{city:'中山',warnType:'暴雨',warnLevel:'黄色',warnMeaning:'暴雨将至',warnGuide:'g',hoursAgo:1},"
                + "{city:'中山',warnType:'大雾',warnLevel:'橙色',warnMeaning:'大雾',warnGuide:'g',hoursAgo:2},"
                + "{city:'广州',warnType:'台风',warnLevel:'蓝色',warnMeaning:'台风',warnGuide:'g',hoursAgo:2}]");
        data("reminders.json", "[{city:'中山',alertType:'降温提醒',alertContent:'明天降温5度',hoursAgo:2},"
                + "{city:'中山',alertType:'降雨提醒',alertContent:'夜间有雨',hoursAgo:3}]");
        data("bulletins.json", "{qushi:[{dayTip:'今天阴转小雨',weekTip:'本周后期转晴',hoursAgo:1}],"
                + "duanshi:[{info:'未来6小时阴',validHours:6,hoursAgo:1}]}");
    }

    /**
     * Builds one city record with seven trend days, d = -1 to 5, each with high 24+d and low 17+d.
     * For d = -1 that is 23 and 16. Day 2 is forced to weather code 0 and every other day gets the
     * given code; air quality and two life indices are added.
     */
    static String city(String name, String station, String code) {
        StringBuilder trend = new StringBuilder();
        for (int d = -1; d <= 5; d++) {
            trend.append(d < 0 ? "" : ",").append("{day:").append(d).append(",highTemp:'").append(24 + d)
                    .append("',lowTemp:'").append(17 + d).append("',weatherStatus:'阴',weathercode:'")
                    .append(d == 2 ? "0" : code).append("',wind:'2级',windDirection:'东北风',weatherTip:'第")
                    .append(d).append("天'}");
        }
        return "{city:'" + name + "',obtidsk:'" + station + "',airquality:'良',indexLive:["
                + "{indexType:'穿衣指数',indexLevel:'舒适',indexContent:'宜穿薄外套'},"
                + "{indexType:'紫外线指数',indexLevel:'弱',indexContent:'无需防护'}],trend:[" + trend + "]}";
    }

    /** Starts the main screen as a first start leaves it, located in the city "located". */
    void start(String cityList) throws Exception {
        // These are the preferences a finished first start leaves, so MainActivity opens directly,
        // located in "located" at fixed coordinates.
        SharedPreferenceUtils.setBoolean(app, "isfirst", false);
        SharedPreferenceUtils.setString(app, "citylist", cityList);
        SharedPreferenceUtils.setString(app, "cityName", located);
        SharedPreferenceUtils.setString(app, "districtName", "石岐区");
        SharedPreferenceUtils.setFloat(app, "latitude", 22.52f);
        SharedPreferenceUtils.setFloat(app, "longitude", 113.39f);
        // Setup runs under the moving clock, so timed work begun while the activity starts can
        // progress.
        withClock(() -> {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
        });
    }

    ViewPager content() {
        return main.getContentFragment().getViewPager();
    }

    View local() {
        return main.getContentFragment().getPagerDatas().get(0).getRootView();
    }

    /** The city's weather page. */
    View page(String city) {
        // Searches the weather pager's current children by their site title, and throws when no
        // child shows that city.
        ViewGroup pager = main.findViewById(R.id.viewPager_weather);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (city.equals(text(p, R.id.tv_base_title_site))) return p;
        }
        throw new AssertionError("no page of " + city);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }

    /** The title of the page a dialog's pager shows. */
    static String shownPage(ViewPager pager, int titleId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            // The page shown is the child whose left edge equals the pager's scroll offset; the
            // method returns null when no child lines up, such as in the middle of a scroll.
            if (p.getLeft() == pager.getScrollX()) return text(p, titleId);
        }
        return null;
    }

    /** Replaces the stand-in by one serving other skies and codes, with no warnings (started by startServer). */
    void swap(String skycon, String zs, String gz) throws Exception {
        server.stop();
        // A new folder keeps files from the earlier records from lingering; rainFrom 60 means no
        // rain at all.
        dataDir = folder.newFolder();
        records(skycon, zs, gz, 60);
        data("warnings.json", "[]");
    }

    /** A pull down the page, then its refresh. */
    static void pull(View ptr) throws Exception {
        withClock(() -> {
            // Presses at y 10, drags down to y 600 in steps of 20 px at x 100, then releases at
            // 600.
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int y = 20; y <= 600; y += 20) {
                ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 600, 0));
            settle();
        });
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the looper clock following the real one, so pull-to-refresh scrolls and ends as on a phone. */
    static void withClock(Step step) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        Thread clock = new Thread(() -> {
            while (!done.get()) {
                // Every 10 ms of real time, the system clock moves forward by 10 ms.
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the clock thread early.
                    return;
                }
            }
        });
        clock.start();
        try {
            step.run();
        } finally {
            // This runs even when the step throws, and the join waits until the thread has
            // stopped, so no clock thread keeps advancing into a later test.
            done.set(true);
            clock.join();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException otherwise; a wrong T fails with ClassCastException at the caller.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
