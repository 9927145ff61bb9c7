package zs.weather.com.my_app;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.location.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import zs.weather.com.my_app.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start, menu, city picker and About tests. */
public abstract class ShellTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The device has a fix whose address names city and district. */
    protected void placeDevice(String city, String district) {
        ShadowPlaceGeocoder.placeDevice(app, city, district);
    }

    /** Answers the system's permission dialog a opened: allow or deny all. */
    protected static void answerPermissions(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, allow ? 0 : -1);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    protected MainActivity startMain() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return m;
    }

    /** The next screen started, the system's permission dialog left out (null: none). */
    protected static Intent nextScreen() {
        Intent next;
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && String.valueOf(next.getAction()).endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    protected String nextScreenName() {
        Intent next = nextScreen();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The next screen started, built like the system would (null: another or none). Unlike AppTestBase's, it passes
     * over the permission dialog the start screens open before their next one, and settles.
     */
    protected static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        Intent next = nextScreen();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) return null;
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }
}
