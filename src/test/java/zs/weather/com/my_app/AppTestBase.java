package zs.weather.com.my_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.WeatherServer;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test writes its own records for the backend stand-in (data), starts it
 * (startServer) and lets the main looper and the network run (settle). The app's static caches are cleared before
 * each test, since Robolectric keeps classes loaded from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaceGeocoder.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File dataDir;
    protected WeatherServer server;

    @Before
    public void clearStaticCaches() throws Exception {
        dataDir = folder.newFolder("data");
        clear("zs.weather.com.my_app.util.SharedPreferenceUtils", "mSp");
        clear("zs.weather.com.my_app.util.ToastUtils", "mToast");
        clear("zs.weather.com.my_app.util.AmapUtils", "sInstance");
        clear("com.iflytek.cloud.SpeechSynthesizer", "sSynthesizer");
        clear("zs.weather.com.my_app.controller.contentcontroller.DuanLinWeatherController", "isRefresh");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Writes one record file of the stand-in's data folder (see stubs/backend/README.md). */
    protected void data(String name, String content) throws Exception {
        File f = new File(dataDir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    protected void startServer() throws Exception {
        server = new WeatherServer(dataDir, 8089);
        server.start();
    }

    /** Runs the main looper while the background calls come back (about two seconds). */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with the clock moving (~5 s), so that scrolls re-posting themselves (pull-to-refresh) end. */
    protected static void settleAnimating() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300; i++) {
            for (int k = 0; k < 50 && !looper.isIdle(); k++) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds (at most twenty seconds, for a loaded machine); returns whether it did. */
    protected static boolean settleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Opens the screen the app started last (it must be cls), built like the system would. Declares
     * InterruptedException for the subclasses' versions that settle after (PhotoTestBase, ShellTestBase).
     */
    protected static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The resource id of the drawable the image view id shows. */
    protected static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Whether a text view in v's tree shows exactly text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A stored preference (null: unset). */
    protected static String pref(String key) {
        return SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == boolean.class ? (Object) false : null);
    }
}
