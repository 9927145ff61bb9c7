/*
 * Tests the main screen after start. The stored user is refreshed from the server, and a newer
 * version offers an update dialog. The content pager holds two pages. The sliding menu opens and
 * closes by its button and by swipes, and a double back press exits. A second test checks that no
 * dialog appears when the server's version is not newer or the version check fails.
 */
package zs.weather.com.my_app.activity;

import android.app.*;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.shadows.*;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ShellTestBase {

    /**
     * One down, five evenly spaced moves 10 ms apart, then an up at 60 ms, all at y = 40. From 20
     * to 300, each move advances 56 px.
     */
    private static void swipe(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, toX, 40, 0));
    }

    /**
     * A full press needs both the down and the up event.
     */
    private static void pressBack(MainActivity m) {
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theMainShellRefreshesTheUserOffersTheUpdateAndSlidesTheMenu() throws Exception {
        data("users.json", "[{\"userName\":\"zs01\",\"password\":\"a1234567\",\"phone\":\"13800138000\",\"nikeName\":\"老张\",\"type\":\"3\"}]");
        data("versions.json", "[{\"id\":2,\"number\":\"1.1\",\"contents\":\"新增雷达图\",\"apk\":\"apk/a.apk\"}]");
        startServer();
        // Only the username and nickname are stored here. The phone and type asserted below come
        // from the server's users.json.
        SharedPreferenceUtils.setString(app, "username", "zs01");
        SharedPreferenceUtils.setString(app, "nikeName", "老张");
        MainActivity m = startMain();
        assertEquals("13800138000", pref("phone"));
        assertEquals("3", pref("type"));
        // Version id 2 is offered as an update. Its negative button dismisses the dialog without
        // updating.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新的升级", shadowOf(update).getTitle().toString());
        assertEquals("新增雷达图", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        ViewPager content = m.getContentFragment().getViewPager();
        assertEquals(2, content.getAdapter().getCount());
        // Page 1's root view is the pager's second child.
        assertSame(m.getContentFragment().getPagerDatas().get(1).getRootView(), content.getChildAt(1));
        SlidingMenu menu = m.getSlidingMenu();
        View menuButton = m.getContentFragment().getPagerDatas().get(0).getRootView().findViewById(R.id.iv_base_title_setting);
        menuButton.performClick();
        assertTrue(menu.isMenuShowing());
        menuButton.performClick();
        assertFalse(menu.isMenuShowing());
        // A swipe right from near the left edge opens the menu, and the reverse swipe closes it.
        swipe(menu, 20, 300);
        assertTrue(menu.isMenuShowing());
        swipe(menu, 300, 20);
        assertFalse(menu.isMenuShowing());

        // The first back press only warns with a toast; a second press finishes the screen.
        pressBack(m);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        pressBack(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void noUpdateDialogWithoutANewerVersionOrWhenTheCheckFails() throws Exception {
        // Two cases: version 1, which is not newer, and no versions file at all.
        for (String versions : new String[]{"[{\"id\":1,\"number\":\"1.0\",\"apk\":\"apk/a.apk\"}]", null}) {
            // Each case gets its own server and a fresh data directory, so the first case's file
            // does not carry over.
            if (server != null) server.stop();
            dataDir = folder.newFolder();
            if (versions != null) data("versions.json", versions); // none: the server answers code -1
            startServer();
            assertFalse(startMain().isFinishing());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
