package zs.weather.com.my_app.product;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.fragment.ContentFragment;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the product screens as a user does: main screen, its second page, the 产品 tab, an entry. */
abstract class ProductTestBase extends AppTestBase {

    /** No update dialog over the main screen. */
    @Before
    public void currentVersion() throws Exception {
        data("versions.json", "[{id:1, number:'1.0'}]");
    }

    /** Opens the 产品 tab of the main screen and returns its grid of entries. */
    static GridView productTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ContentFragment content = (ContentFragment) main.getSupportFragmentManager().findFragmentByTag("content");
        content.getViewPager().setCurrentItem(1);
        main.findViewById(R.id.rb_tab_product).performClick();
        settle();
        return main.findViewById(R.id.product_gridview);
    }

    /** The intent the product tab's entry at position starts. */
    static Intent pressProductEntry(int position) throws Exception {
        clickItem(productTab(), position);
        return nextStarted();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        settle();
        return a;
    }

    /** A tap at the fraction fx of the view's width. */
    static void tap(View v, float fx) {
        touch(v, v.getWidth() * fx, v.getHeight() / 2f);
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A pull down on a pull-to-refresh frame, a moment after the last load. */
    static void pull(View v) throws InterruptedException {
        settleAnimating();
        pullGesture(v);
        settleAnimating();
    }

    /** The pull's touches alone: its refresh begins on the release, before the looper runs again. */
    static void pullGesture(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 410, 0));
    }

    /** Rebinds the list and lays it out again at its size, without running the looper. */
    static void relayout(RecyclerView list) {
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The footer's text of a list at its end. */
    static String footer(RecyclerView list) {
        return text(list.getChildAt(list.getChildCount() - 1), R.id.foot_text);
    }

    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** In the backend's place (stop it first): every request gets a 200 with body (none when empty). */
    static HttpServer answerAll(String body) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        h.createContext("/", ex -> {
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        h.start();
        return h;
    }
}
