package zs.weather.com.my_app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShadowPlaceGeocoder;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.fragment.PersonageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the photo screens' tests. */
abstract class PhotoTestBase extends AppTestBase {
    static final String PHONE = "13800138000";

    /** With a moving clock: the pull-to-refresh header's scroller reposts itself until its time is up. */
    protected static void settle() throws InterruptedException {
        settleAnimating();
    }

    /** The server's answer to a request for PHONE's SMS code (which issues a new code). */
    static String codeReply(Activity a) throws Exception {
        URL url = new URL(a.getString(R.string.myip) + a.getString(R.string.product_photo_upload_phone) + PHONE);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The viewer shows url; back closes it first, then the screen. */
    static void viewerShows(FragmentActivity a, int container, String url) throws Exception {
        ImageFragment viewer = (ImageFragment) a.getSupportFragmentManager().findFragmentById(container);
        assertEquals(url, viewer.getArguments().getString("url"));
        a.onBackPressed();
        settle();
        assertNull(a.getSupportFragmentManager().findFragmentById(container));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tab's fragment on a screen of its own. */
    static FragmentActivity host(Fragment tab) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return a;
    }

    /** The 第一现场 list as the personal tab's grid opens it. */
    static DisasterPhotographActivity sceneList() throws InterruptedException {
        GridView grid = host(new PersonageFragment()).findViewById(R.id.personage_gridview_02);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return follow(DisasterPhotographActivity.class);
    }

    /** The phone stands in Zhongshan with its location allowed. */
    static void locate() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlaceGeocoder.placeDevice(app(), "中山市", "石岐区");
    }

    /** A one-pixel PNG served as files/name. */
    void image(String name) throws Exception {
        png(new File(dataDir, "files/" + name));
    }

    static String png(File f) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        return f.getPath();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen the app started last (it must be cls) and lets its requests come back. */
    protected static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        T a = AppTestBase.follow(cls);
        settle();
        return a;
    }

    /** Answers the picker the screen opened with one new photo; returns its path. */
    static String pick(Activity a) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), asked.intent.getComponent().getClassName());
        String path = png(new File(app().getCacheDir(), "photo" + System.nanoTime() + ".png"));
        ArrayList<ImageFile> picked = new ArrayList<>();
        picked.add(new ImageFile(path));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
        return path;
    }

    /** The labels of the list's laid-out cells and footer, after scrolling to its end when asked. */
    static List<String> texts(RecyclerView list, boolean toEnd) throws InterruptedException {
        if (toEnd) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.disastr_photo_desc);
            out.add((t != null ? t : (TextView) list.getChildAt(i).findViewById(R.id.foot_text)).getText().toString());
        }
        return out;
    }

    /** A finger drawn down the view by dy (a pull to refresh), or a tap at x when dy is 0. */
    static void drag(View v, float x, float dy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 5 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 5 + dy, 0));
        settle();
    }

    static void pull(Activity a, int id) throws InterruptedException {
        drag(a.findViewById(id), 100, 400);
    }
}
