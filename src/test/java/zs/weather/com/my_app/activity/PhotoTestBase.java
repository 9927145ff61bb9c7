package zs.weather.com.my_app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShadowPlaceGeocoder;
import zs.weather.com.my_app.fragment.PersonageFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the photo screens' tests: following started screens, the picker's answer, list texts, gestures. */
abstract class PhotoTestBase extends AppTestBase {

    /**
     * Like AppTestBase.settle, but the clock moves 10 ms a step and the looper runs task by task: the pull-to-refresh
     * header's scroller posts itself again at once until its time is up, which a plain idle() never lets happen.
     */
    protected static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            for (int k = 0; k < 50 && !main.isIdle(); k++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tab's fragment on its own screen, as the main screen shows it. */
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
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.517);
        here.setLongitude(113.392);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        ShadowPlaceGeocoder.setPlace("广东省", "中山市", "石岐区", 22.517, 113.392);
    }

    /** A one-pixel PNG served as files/name. */
    void image(String name) throws Exception {
        File f = new File(dataDir, "files/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the app last started (it must be cls) and lets its requests come back. */
    static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }

    /** Answers the picker the screen opened for a result with one new photo; returns its path. */
    static String pick(Activity a) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), asked.intent.getComponent().getClassName());
        File f = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageFile> picked = new ArrayList<>();
        picked.add(new ImageFile(f.getPath()));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
        return f.getPath();
    }

    /** The labels of the list's cells and footer as laid out, scrolled to its end when asked. */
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

    static String last(List<String> l) {
        return l.get(l.size() - 1);
    }

    /** A finger drawn down the view (pull to refresh) or a tap at x when dy is 0. */
    static void drag(View v, float x, float dy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 5 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 5 + dy, 0));
        settle();
    }
}
