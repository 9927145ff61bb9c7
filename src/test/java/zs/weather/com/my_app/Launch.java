package zs.weather.com.my_app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import backend.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here: starts the backend stand-in on a copy of its sample data, then runs the manifest's
 * launcher activity under Robolectric as a phone would (JUnit used as a library only), follows the activities it opens,
 * prints the texts on screen and saves a screenshot of each screen to target/screens/.
 * Arguments: "yes" answers the first start's terms dialog with its yes button, allows the permissions asked for and
 * leaves the guide by its start button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlaceGeocoder.class)
public class Launch {
    public static void main(String[] a) throws Exception {
        // the test runs in Robolectric's own class loader, so the argument goes over as a system property
        System.setProperty("launch.answer", a.length > 0 ? a[0] : "");
        Path data = new File("target/run-data").toPath();
        copy(new File("stubs/backend-data").toPath(), data);
        WeatherServer server = new WeatherServer(data.toFile(), 8089);
        server.start();
        Result r;
        try {
            r = JUnitCore.runClasses(Launch.class);
        } finally {
            server.stop();
        }
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPlaceGeocoder.placeDevice(app, "中山市", "石岐区");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        Activity activity = start(Class.forName(info.name), launch);
        boolean yes = "yes".equals(System.getProperty("launch.answer"));
        for (int screens = 0; screens < 5; screens++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (yes && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_yes) != null) {
                dialog.findViewById(R.id.dialog_yes).performClick();
                settle();
                if (shadowOf(activity).getLastRequestedPermission() != null) ShellTestBase.answerPermissions(activity, true);
                settle();
            }
            if (yes && activity.findViewById(R.id.guide_vp) != null) {
                // the guide: swipe to its last page and press its start button
                ViewPager pager = activity.findViewById(R.id.guide_vp);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                settle();
                activity.findViewById(R.id.guide_btn_start).performClick();
                settle();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = start(Class.forName(next.getComponent().getClassName()), next);
        }
    }

    private Activity start(Class<?> cls, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Activity a = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        settle();
        show(a);
        return a;
    }

    /** Lets the main looper and the network calls run until the screen is quiet (at most a few seconds). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity a) throws Exception {
        String name = a.getClass().getSimpleName();
        System.out.println("== " + name + (a.isFinishing() ? " (finishing)" : ""));
        View root = a.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("-- dialog");
            print(dialogRoot);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        if (dialogRoot != null) {
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
