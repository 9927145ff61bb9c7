package zs.weather.com.my_app;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.location.*;
import android.view.*;
import android.widget.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start, menu, city picker and About tests. */
public abstract class ShellTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The device has a fix whose address names city and district. */
    protected void placeDevice(String city, String district) {
        ShadowPlaceGeocoder.placeDevice(app, city, district);
    }

    /** Answers the system's permission dialog a opened: allow or deny all. */
    protected void answerPermissions(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (allow) shadowOf(app).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, allow ? 0 : -1);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    protected String pref(String key) {
        return SharedPreferenceUtils.getString(app, key);
    }

    protected MainActivity startMain() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return m;
    }

    /** The next screen started, the system's permission dialog left out (null: none). */
    protected Intent nextScreen() {
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (next != null && String.valueOf(next.getAction()).endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    protected String nextScreenName() {
        Intent next = nextScreen();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The next screen started, built like the system would (null: another or none). */
    protected <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent next = nextScreen();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) return null;
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }
}
